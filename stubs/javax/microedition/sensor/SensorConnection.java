// Stand-in for the Mobile Sensor API (JSR-256): the connection to a sensor, with the members that
// the game calls.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
   void setDataListener(DataListener listener, int bufferSize);

   void removeDataListener();
}
