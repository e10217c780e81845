// Stand-in for a phone's acceleration sensor, which MicroEmulator lacks: the connection that its
// Connector opens for a "sensor:" URL. It reports to its listener, 20 times a second, the
// acceleration in m/s^2 given as "x,y,z" in the system property sensor.acceleration, read anew for
// each report; without it, a phone lying flat (0,0,9.81).
package org.microemu.cldc.sensor;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public final class Connection implements ConnectionImplementation, SensorConnection, Runnable {
   private volatile DataListener listener;

   public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
      return new Connection();
   }

   /**
    * Ignores bufferSize: each report carries one value per axis, where JSR-256 buffers bufferSize
    * values.
    */
   public void setDataListener(DataListener listener, int bufferSize) {
      this.listener = listener;
      new Thread(this).start();
   }

   public void removeDataListener() {
      this.listener = null;
   }

   public void close() {
      this.listener = null;
   }

   public void run() {
      DataListener current;
      while((current = this.listener) != null) {
         String[] axes = System.getProperty("sensor.acceleration", "0,0,9.81").split(",");
         Data[] data = new Data[3];
         for(int i = 0; i < 3; ++i) {
            final double value = Double.parseDouble(axes[i].trim());
            data[i] = new Data() {
               public double[] getDoubleValues() {
                  return new double[]{value};
               }
            };
         }

         current.dataReceived(this, data, false);
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
            return;
         }
      }
   }
}
