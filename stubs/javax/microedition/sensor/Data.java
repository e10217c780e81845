// Stand-in for the Mobile Sensor API (JSR-256): the readings of one channel of a sensor.
package javax.microedition.sensor;

public interface Data {
   double[] getDoubleValues();
}
