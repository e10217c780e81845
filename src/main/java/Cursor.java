import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Reads the phone's tilt from its acceleration sensor through the Mobile Sensor API (JSR-256), as
 * gravity on the board's axes in 10000 = 1 g, for the scene to pull the bodies with.
 */
public final class Cursor implements DataListener {
   public int x;
   public int y;
   private SensorConnection connection;

   public Cursor() {
      try {
         // Where no sensor is found, sensors[0] throws, and the catch below takes that like any
         // other failure.
         SensorInfo[] sensors = SensorManager.findSensors("acceleration", null);
         this.connection = (SensorConnection)Connector.open(sensors[0].getUrl());
         // A buffer size of 1 hands each call a single value per axis.
         this.connection.setDataListener(this, 1);
      } catch (Exception e) {
         // Without a sensor the tilt stays 0.
      }
   }

   /**
    * The reading is the force that holds the phone up, against gravity, on the phone's axes: x to
    * the right of the screen and y up it. Board x runs down the screen and board y from right to
    * left, so the reading's y is the board's x gravity and its x the board's y gravity.
    */
   public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
      double[] phoneX = data[0].getDoubleValues();
      double[] phoneY = data[1].getDoubleValues();
      // 9.81 m/s², a phone at rest, gives 10000, which is 1 g. Only the last value of each axis is
      // used.
      this.x = (int)(phoneY[phoneY.length - 1] * 10000.0 / 9.81);
      this.y = (int)(phoneX[phoneX.length - 1] * 10000.0 / 9.81);
   }

   public void finish() {
      if(this.connection != null) {
         // The listener is removed before the close, so no reading arrives during it.
         this.connection.removeDataListener();
         try {
            this.connection.close();
         } catch (IOException e) {
         }
      }
   }
}
