/*
 * Shows an error message as white text over the state's background and returns to the menu on key
 * code 6. The static id starts at -2 and is replaced by GameController.currentScreen in onEnter.
 * showError stores the message and asks GameController to switch to that id, so until onEnter has
 * run it passes -2.
 */
import javax.microedition.lcdui.Graphics;

public final class ErrorScreen extends GameState {
   public static int id;
   public static String errorMessage;

   static {
      id = -2;
   }

   public final void onEnter() {
      id = GameController.currentScreen;
      this.initialized = true;
      errorMessage = null;
   }

   public final void paint(Graphics graphics) {
      // A set done flag becomes one repaint request, so the next paint call draws the message.
      if(this.done) {
         this.done = false;
         this.requestPaint();
      }

      // Draws only on frames where paintRequested is set, then clears it, so the text is drawn once
      // per request.
      if(this.paintRequested) {
         this.paintRequested = false;
         this.paintBackground(graphics);
         graphics.setColor(0xffffff);
         graphics.drawString("Error: " + errorMessage, 1, 1, 0);
      }

   }

   public static void showError(String message) {
      errorMessage = message;
      GameController.changeScreen(id);
   }

   public final void onKey(int keyCode) {
      switch(keyCode) {
      case 6:
         GameController.menuRequested = true;
         MenuState.enterState();
      default:
      }
   }

   public final int getId() {
      return id;
   }

   public final String toString() {
      String text = "";
      text = text + this.getClass().getName();
      text = text + " (id = " + id + ")";
      return text;
   }
}
