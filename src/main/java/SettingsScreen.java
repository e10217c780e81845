import javax.microedition.lcdui.Graphics;

/**
 * Shows one tall page, image 82, through a ScrollBar: up and down keys and a drag scroll it, and
 * the right soft key goes back to the menu.
 */
public final class SettingsScreen extends GameState {
   /**
    * -2 until onEnter. changeScreen ignores a negative id, so open() switches nothing before then.
    */
   public static int id = -2;
   private ScrollBar scrollBar;

   public final void onEnter() {
      id = GameController.currentScreen;
      this.initialized = true;
   }

   public static void open() {
      GameController.changeScreen(id);
   }

   /**
    * Loads the bar's track (80) and thumb (81) and the page (82), and shows the page from its top.
    */
   public final void onStart() {
      for(int i = 80; i <= 82; ++i) {
         TouchHandler.loadImage(i);
      }

      // A new bar is made on each entry, so the page always opens at its top. Image 82 must be
      // loaded before this.
      this.scrollBar = new ScrollBar(TouchHandler.images[82], this.screenWidth, this.screenHeight);
   }

   public final void onStop() {
      this.scrollBar = null;
      for(int i = 80; i <= 82; ++i) {
         // The three images are dropped to free memory; the next onStart loads them again.
         TouchHandler.images[i] = null;
      }

      System.gc();
   }

   public final void paint(Graphics graphics) {
      this.paintBackground(graphics);
      this.scrollBar.paint(graphics, 0, 0);
   }

   public final void onKey(int keyCode) {
      switch(keyCode) {
      case 1:
      case 2:
         // Code 1 scrolls up and code 2 scrolls down.
         this.scrollBar.scroll(keyCode);
         return;
      case 6:
         MenuState.enterState();
         return;
      default:
      }
   }

   public final void onPress() {
      this.scrollBar.beginDrag();
   }

   public final void onPointerMove(int x, int y) {
      // Only the vertical move scrolls the page.
      this.scrollBar.drag(y);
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
