import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the states and the current one, switches between them, hands input to the current state
 * and runs the frame loop. A paint and a switch never interleave, so a state is painted only once
 * it is prepared.
 */
public final class GameController implements Runnable {
   public static GameState[] states;
   public static int currentScreen = -1;
   public static boolean menuRequested;
   public static int rightEdge;
   public static int bottomMargin = 0;
   private static volatile Thread frameLoop;

   /**
    * Creates one of each state. A state records its id from currentScreen in onEnter, which runs
    * inside its constructor, so currentScreen is set to its index first.
    */
   public static void init() {
      states = new GameState[5];
      states[currentScreen = 0] = new MenuState();
      states[currentScreen = 1] = new LoadingState();
      states[currentScreen = 2] = new SpriteScene();
      states[currentScreen = 3] = new SettingsScreen();
      states[currentScreen = 4] = new ErrorScreen();
      // Back to -1 until the first changeScreen, so paint draws nothing and changeScreen stops no
      // state.
      currentScreen = -1;
      // MenuState paints these without a null check.
      for(int i = 60; i <= 62; ++i) {
         TouchHandler.loadImage(i);
      }

      TouchHandler.loadImage(78);
      TouchHandler.loadImage(79);
   }

   /**
    * Stops the current state and prepares and starts the state with this id. An id that names no
    * state switches nothing.
    */
   public static synchronized void changeScreen(int id) {
      if(id < 0 || id >= states.length) {
         return;
      }

      if(currentScreen >= 0) {
         states[currentScreen].onStop();
      }

      currentScreen = id;
      // Both methods are synchronized, so no paint runs between the stop of the old state and
      // these three calls.
      states[id].onPrepare();
      states[id].onStart();
      states[id].markDone();
   }

   /**
    * Paints the current state, with the view shifted by the key panning offsets. What the state's
    * paint throws is shown on the error screen.
    */
   public static synchronized void paint(Graphics graphics) {
      if(currentScreen < 0) {
         return;
      }

      // translate adds to the current origin, so subtracting that origin first puts it at exactly
      // (scrollX, scrollY) on every paint.
      graphics.translate(MathUtil.scrollX - graphics.getTranslateX(), MathUtil.scrollY - graphics.getTranslateY());
      try {
         states[currentScreen].paint(graphics);
      } catch (Exception e) {
         // The message starts with the exception's class name, as toString gives it.
         ErrorScreen.showError(e.toString());
      }
   }

   public static void repaint() {
      MainCanvas.instance.repaint();
   }

   public static void startGameplay() {
      // Only one loop runs at a time; a second call while one runs starts nothing.
      if(frameLoop == null) {
         frameLoop = new Thread(new GameController());
         frameLoop.start();
      }
   }

   public static void stopGameplay() {
      // The running loop sees on its next pass that frameLoop no longer names its thread, and
      // ends.
      frameLoop = null;
   }

   // The frame loop: about 20 frames a second until stopGameplay ends it.
   public void run() {
      // frameLoop is volatile, so a stop set from another thread is seen here.
      while(frameLoop == Thread.currentThread()) {
         try {
            TouchHandler.instance.update();
         } catch (IOException e) {
         }

         MathUtil.pause(50L);
      }
   }

   /**
    * Turns a raw MIDP key code into the game's code: 1 up, 2 down, 3 left, 4 right, 5 fire, 6 right
    * soft key, 7 left soft key, 8 '*', 9 '#', 10-19 the digits 0-9, and 0 for any other key.
    */
   public static int gameKey(int keyCode) {
      // Digits come before game actions, so that a digit key keeps its own code.
      if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
         // '2' gives 10 + 2 = 12.
         return 10 + keyCode - Canvas.KEY_NUM0;
      } else if(keyCode == Canvas.KEY_STAR) {
         return 8;
      } else if(keyCode == Canvas.KEY_POUND) {
         return 9;
      } else if(keyCode == -6) {
         return 7;
      } else if(keyCode == -7) {
         return 6;
      }

      switch(MainCanvas.instance.getGameAction(keyCode)) {
      case Canvas.UP:
         return 1;
      case Canvas.DOWN:
         return 2;
      case Canvas.LEFT:
         return 3;
      case Canvas.RIGHT:
         return 4;
      case Canvas.FIRE:
         return 5;
      default:
         return 0;
      }
   }

   public static void keyPressed(int keyCode) throws IOException {
      int code = gameKey(keyCode);
      // Panning gets each key before the current state does.
      TouchHandler.moveByKey(code);
      sendCommand(code);
   }

   public static void keyReleased(int keyCode) {
      states[currentScreen].onKeyRelease(gameKey(keyCode));
   }

   public static void sendCommand(int code) {
      states[currentScreen].onKey(code);
   }

   public static void pointerPress() {
      states[currentScreen].onPress();
   }

   public static void releaseTouch() {
      states[currentScreen].onRelease();
   }

   public static void dragTo(int dx, int dy) {
      states[currentScreen].onPointerMove(dx, dy);
   }
}
