import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas and starts the game, and holds the display size, the key
 * panning offsets and the shared helpers.
 */
public final class MathUtil extends MIDlet {
   public static int displayWidth;
   public static int displayHeight;
   public static boolean dirty;
   public static boolean keyScrollEnabled;
   public static int scrollX;
   public static int scrollY;
   private static MathUtil instance;

   protected void startApp() {
      // startApp runs again after each pause. The later calls only restart the game.
      if(instance != null) {
         TouchHandler.startGame();
         return;
      }

      instance = this;
      MainCanvas canvas = new MainCanvas();
      new TouchHandler(this);
      // The states get their size before the canvas is shown.
      canvas.sizeChanged(canvas.getWidth(), canvas.getHeight());
      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void pauseApp() {
      try {
         TouchHandler.stopGame();
      } catch (IOException e) {
      }
   }

   protected void destroyApp(boolean unconditional) {
      pauseApp();
   }

   public static void stopAll() {
      instance.destroyApp(true);
      // notifyDestroyed does not call destroyApp, so the game is stopped first.
      instance.notifyDestroyed();
   }

   public static void pause(long ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
      }
   }

   /**
    * A random int from min to max, both inclusive.
    */
   public static int randomRange(int min, int max) {
      // max must not be below min. nextInt(0) or less throws. randomRange(3, 5) gives 3 + 0..2.
      return min + TouchHandler.random.nextInt(max - min + 1);
   }

   public static boolean chance() {
      // True for half of all calls.
      return TouchHandler.random.nextInt(2) == 0;
   }

   /**
    * True where the phone has the Mobile Sensor API (JSR-256) for the tilt sensor.
    */
   public static boolean hasSensor() {
      return System.getProperty("microedition.sensor.version") != null;
   }
}
