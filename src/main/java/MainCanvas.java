import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen game canvas: paints through TouchHandler, hands key and pointer events on to
 * TouchHandler and GameController, and keeps the display size in MathUtil and every state.
 */
public final class MainCanvas extends Canvas {
   public static MainCanvas instance;
   private int lastX;
   private int lastY;

   public MainCanvas() {
      instance = this;
      // The canvas covers the whole display, so width and height are the full screen.
      this.setFullScreenMode(true);
   }

   protected void paint(Graphics graphics) {
      TouchHandler.paint(graphics);
   }

   protected void keyPressed(int keyCode) {
      try {
         TouchHandler.keyPress(keyCode);
      } catch (IOException e) {
      }
   }

   protected void keyReleased(int keyCode) {
      GameController.keyReleased(keyCode);
   }

   protected void pointerPressed(int x, int y) {
      TouchHandler touch = TouchHandler.instance;
      // A drag reports its move from the last point, so the press sets that point.
      touch.touchX = touch.hitX = this.lastX = x;
      touch.touchY = touch.hitY = this.lastY = y;
      touch.inLeftZone = true;
      touch.press();
   }

   protected void pointerDragged(int x, int y) {
      TouchHandler touch = TouchHandler.instance;
      touch.touchX = x;
      touch.touchY = y;
      // A drag from (100, 400) to (100, 300) reports (0, -100).
      touch.drag(x - this.lastX, y - this.lastY);
      this.lastX = x;
      this.lastY = y;
   }

   protected void pointerReleased(int x, int y) {
      TouchHandler touch = TouchHandler.instance;
      touch.touchX = x;
      touch.touchY = y;
      touch.inLeftZone = false;
      touch.release();
   }

   protected void sizeChanged(int width, int height) {
      // MathUtil.startApp calls this once before it shows the canvas, so every state has a size
      // and a layout before the first paint.
      MathUtil.displayWidth = GameController.rightEdge = width;
      MathUtil.displayHeight = height;
      // Keys pan the view where the scene's 360x480 board does not fit.
      MathUtil.keyScrollEnabled = width < 360 || height < 480;
      for(int i = 0; i < GameController.states.length; ++i) {
         GameController.states[i].screenWidth = width;
         GameController.states[i].screenHeight = height;
         GameController.states[i].layout();
      }
   }
}
