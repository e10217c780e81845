import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws images stretched to a height by repeating their middle rows.
 */
public final class SpritePainter {
   /**
    * Draws image imageIndex at (x, y), height px high: its top 9 and bottom 9 px rows as they are,
    * and its middle rows repeated between them, within the caller's clip.
    */
   public static void drawPart(Graphics graphics, int x, int y, int height, int imageIndex) {
      Image image = TouchHandler.images[imageIndex];
      int width = image.getWidth();
      // For a 30 px image, middle is 12 and the bottom cap starts at row 21.
      int middle = image.getHeight() - 18;
      graphics.drawRegion(image, 0, 0, width, 9, 0, x, y, 0);
      // Each pass draws up to middle rows, and the last pass is cut to fit. Drawn 50 high, the
      // middle shows as 12, 12 and 8 rows.
      for(int top = 9; top < height - 9; top += middle) {
         graphics.drawRegion(image, 0, 9, width, Math.min(middle, height - 9 - top), 0, x, y + top, 0);
      }

      // The bottom cap always ends at y + height.
      graphics.drawRegion(image, 0, middle + 9, width, 9, 0, x, y + height - 9, 0);
   }
}
