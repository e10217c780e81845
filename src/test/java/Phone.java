import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless mode, once a JVM, at 360x640, and hands it keys and
 * touches through the phone's event queue, as a user's would come.
 */
final class Phone {
   // Raw MIDP key codes of MicroEmulator's device.
   static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, RIGHT_SOFT = -7;

   static void start(String... options) {
      // The emulator starts once per JVM. Later calls only return.
      if(TouchHandler.instance == null) {
         // Room for the four fixed arguments, the options and the MIDlet class name.
         String[] args = new String[options.length + 5];
         // The game loads through the tests' class loader, so the statics the tests read are the
         // game's own.
         System.arraycopy(new String[]{"--usesystemclassloader", "--resizableDevice", "360", "640"}, 0, args, 0, 4);
         System.arraycopy(options, 0, args, 4, options.length);
         args[args.length - 1] = "MathUtil";
         Headless.main(args);
         waitFor(() -> GameController.currentScreen == MenuState.stateId);
      }
   }

   /** Back to the menu, its first item selected, from wherever the last test left the game. */
   static MenuState menu() {
      start();
      // A test may end on the loading screen. The scene follows it, and the soft key works from
      // there.
      waitFor(() -> GameController.currentScreen != LoadingState.stateId);
      if(GameController.currentScreen != MenuState.stateId) {
         // The right soft key goes back to the menu from the scene, the settings and the error
         // screen.
         key(RIGHT_SOFT);
      }

      waitFor(() -> GameController.currentScreen == MenuState.stateId);
      MenuState menu = (MenuState)GameController.states[MenuState.stateId];
      // The selection outlives tests, so it is reset here.
      menu.selected = 0;
      return menu;
   }

   static void key(int keyCode) {
      keyDown(keyCode);
      keyUp(keyCode);
   }

   static void keyDown(int keyCode) {
      display().keyPressed(keyCode);
      // Each event is waited on, so an assertion after it sees its effect.
      sync();
   }

   static void keyUp(int keyCode) {
      display().keyReleased(keyCode);
      sync();
   }

   static void press(int x, int y) {
      display().pointerPressed(x, y);
      sync();
   }

   static void drag(int x, int y) {
      display().pointerDragged(x, y);
      sync();
   }

   static void release(int x, int y) {
      display().pointerReleased(x, y);
      sync();
   }

   static void tap(int x, int y) {
      press(x, y);
      release(x, y);
   }

   /** What the canvas paints now, as 0xRRGGBB pixels of a 360x640 screen. */
   static int[] screen() {
      Image image = Image.createImage(360, 640);
      MainCanvas.instance.paint(image.getGraphics());
      int[] pixels = new int[360 * 640];
      image.getRGB(pixels, 0, 360, 0, 0, 360, 640);
      for(int i = 0; i < pixels.length; ++i) {
         // The alpha byte is masked off so pixels compare as 0xRRGGBB.
         pixels[i] &= 0xffffff;
      }

      return pixels;
   }

   /** Waits until the phone has handled every event sent before. */
   static void sync() {
      CountDownLatch done = new CountDownLatch(1);
      // callSerially runs its call in turn with the queued events, so the latch opens once they
      // are handled.
      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
      try {
         // A phone that handles nothing for 10 s fails the test.
         assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
      } catch (InterruptedException e) {
         throw new AssertionError(e);
      }
   }

   static void waitFor(BooleanSupplier condition) {
      // Polled every 20 ms for up to 15 s.
      long end = System.currentTimeMillis() + 15000;
      while(!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         MathUtil.pause(20);
      }
   }

   private static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }
}
