/*
 * Checks the settings page by painting the screen and finding the scroll thumb, and checks
 * SpritePainter.drawPart on an image one pixel wide. thumbTop scans column x 352 for the thumb's
 * colour 0xf0f0f0 and returns the first row that matches, or -1 if none does. The expected
 * positions use 292 px of thumb travel for 560 px of page scroll.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SettingsScreenTest {
   // At 360x640 the 1200 px page scrolls 560 px, and its 330 px thumb runs from y 9 to 301.
   private static int thumbTop() {
      int[] screen = Phone.screen();
      for(int y = 0; y < 640; ++y) {
         if(screen[y * 360 + 352] == 0xf0f0f0) {
            return y;
         }
      }

      return -1;
   }

   @Test
   public void keysScrollThePageBetweenItsEnds() {
      Phone.menu();
      // DOWN then FIRE opens the menu's second item, the settings page.
      Phone.key(Phone.DOWN);
      Phone.key(Phone.FIRE);
      assertEquals(SettingsScreen.id, GameController.currentScreen);
      assertEquals(9, thumbTop());
      Phone.key(Phone.DOWN);
      // One DOWN scrolls the page 10 px, which moves the thumb 10 * 292 / 560 = 5 px, to row 14.
      assertEquals(9 + 10 * 292 / 560, thumbTop());
      // Sixty presses ask for 600 px, more than the 560 px there is, so the thumb stops at its
      // bottom, 301. Sixty ups bring it back to 9.
      for(int i = 0; i < 60; ++i) {
         Phone.key(Phone.DOWN);
      }

      assertEquals(301, thumbTop());
      for(int i = 0; i < 60; ++i) {
         Phone.key(Phone.UP);
      }

      assertEquals(9, thumbTop());
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(MenuState.stateId, GameController.currentScreen);
   }

   @Test
   public void aDragScrollsThePageAndADragOnTheBarMovesTheThumb() {
      Phone.menu().selected = 1;
      Phone.key(Phone.FIRE);
      Phone.press(100, 400);
      Phone.drag(100, 300);
      Phone.release(100, 300);
      // The page scrolls 100 px, so the thumb moves 29200 / 560 = 52 px, to row 61.
      assertEquals("the page follows the finger up by 100 px", 9 + 100 * 292 / 560, thumbTop());
      // On the bar, 100 px of travel moves the page 100 * 560 / 292 px, so the thumb follows it.
      Phone.press(350, 100);
      Phone.drag(350, 200);
      Phone.release(350, 200);
      // Dragging 100 px on the bar adds 100 * 560 / 292 = 191 px of page, 291 px in all. 291 * 292
      // / 560 = 151, so the thumb's top lands at 160.
      assertEquals(9 + (100 + 100 * 560 / 292) * 292 / 560, thumbTop());
   }

   @Test
   public void drawPartKeepsTheCapsAndRepeatsTheMiddle() {
      Phone.start();
      // 9 rows of 1, 12 middle rows of 100 to 111, 9 rows of 2.
      int[] rows = new int[30];
      for(int y = 0; y < 30; ++y) {
         // The values 91 + y give rows 9 to 20 the values 100 to 111, and the 0xff000000 alpha
         // makes every pixel opaque.
         rows[y] = 0xff000000 | (y < 9 ? 1 : y < 21 ? 91 + y : 2);
      }

      TouchHandler.images[83] = Image.createRGBImage(rows, 1, 30, false);
      try {
         // Taller: the middle repeats as 12, 12 and 8 rows. Shorter: only its first 2 rows show.
         assertEquals(column(9, 1) + column(12, 100) + column(12, 100) + column(8, 100) + column(9, 2), drawn(50));
         assertEquals(column(9, 1) + column(2, 100) + column(9, 2), drawn(20));
      } finally {
         TouchHandler.images[83] = null;
      }
   }

   private static String column(int rows, int first) {
      StringBuffer text = new StringBuffer();
      for(int y = 0; y < rows; ++y) {
         // column(n, 100) counts up from 100 to match the middle rows, and any other start value
         // repeats unchanged.
         text.append(first == 100 ? first + y : first).append(' ');
      }

      return text.toString();
   }

   private static String drawn(int height) {
      // The 60 px image is taller than either drawn height, and only the first height rows are
      // read back.
      Image image = Image.createImage(1, 60);
      SpritePainter.drawPart(image.getGraphics(), 0, 0, height, 83);
      int[] pixels = new int[height];
      image.getRGB(pixels, 0, 1, 0, 0, 1, height);
      StringBuffer text = new StringBuffer();
      for(int pixel : pixels) {
         text.append(pixel & 0xffffff).append(' ');
      }

      return text.toString();
   }
}
