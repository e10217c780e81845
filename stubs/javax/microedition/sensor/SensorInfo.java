// Stand-in for the Mobile Sensor API (JSR-256): the member of a sensor's description that the game
// calls.
package javax.microedition.sensor;

public interface SensorInfo {
   String getUrl();
}
