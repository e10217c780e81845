// Stand-in for the Mobile Sensor API (JSR-256), which MicroEmulator lacks: finds the one sensor that
// org.microemu.cldc.sensor.Connection stands in for, the acceleration sensor.
package javax.microedition.sensor;

public final class SensorManager {
   private SensorManager() {
   }

   /**
    * Ignores contextType, unlike JSR-256's filter.
    */
   public static SensorInfo[] findSensors(String quantity, String contextType) {
      if(!"acceleration".equals(quantity)) {
         return new SensorInfo[0];
      }

      return new SensorInfo[]{new SensorInfo() {
         public String getUrl() {
            return "sensor:acceleration";
         }
      }};
   }
}
