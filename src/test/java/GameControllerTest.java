/*
 * Drives the game through Phone as a user would, with keys and touches on the emulated 360x640
 * screen. It checks which state GameController shows, what the menu selects, what a state drops
 * when it is left, and what gets painted. The game starts once for the whole JVM, so each test
 * begins with Phone.menu or Phone.start and does not depend on where the previous test left it.
 * Tests that change shared statics, such as the display size or TouchHandler's hit areas, restore
 * them in a finally block so that later tests see the usual layout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameControllerTest {
   // At 360x640 the menu's buttons are 40 px high at y 234, 300 and 366; their touch areas span
   // x 90-270.
   private static final int[] buttonY = {254, 320, 386};

   @Test
   public void menuKeysMoveTheSelectionAndWrapAtBothEnds() {
      MenuState menu = Phone.menu();
      // From the first item, up wraps to the last of the three items, and down from there wraps
      // back to the first.
      Phone.key(Phone.UP);
      assertEquals(2, menu.selected);
      Phone.key(Phone.DOWN);
      assertEquals(0, menu.selected);
      Phone.key(Phone.DOWN);
      assertEquals(1, menu.selected);
   }

   @Test
   public void menuTouchSelectsOnPressAndOpensOnReleaseOverTheSameButton() {
      MenuState menu = Phone.menu();
      // The press alone selects the third button. A release over a different button than the
      // pressed one leaves the menu showing.
      Phone.press(180, buttonY[2]);
      assertEquals(2, menu.selected);
      Phone.drag(180, buttonY[1]);
      Phone.release(180, buttonY[1]);
      assertEquals("sliding off opens nothing", MenuState.stateId, GameController.currentScreen);

      Phone.tap(180, buttonY[1]);
      assertEquals(SettingsScreen.id, GameController.currentScreen);
   }

   @Test
   public void playShowsTheLoadingScreenThenTheScene() {
      Phone.menu();
      Phone.key(Phone.FIRE);
      assertEquals(LoadingState.stateId, GameController.currentScreen);
      // The loading screen hands over to the scene later, so the test polls for the switch.
      Phone.waitFor(() -> GameController.currentScreen == SpriteScene.screenId);
      assertTrue(SpriteScene.current.board != null && TouchHandler.images[2] != null);
      // The loading screen's row, the 20 px bar, a 50 px gap and the 100 px title, is centred.
      TouchHandler.loadImage(59);
      TouchHandler.loadImage(77);
      Image image = Image.createImage(360, 640);
      GameController.states[LoadingState.stateId].paint(image.getGraphics());
      TouchHandler.images[59] = TouchHandler.images[77] = null;
      int[] row = new int[360];
      // Row y 320, the middle of the screen, is scanned inward from each side past the background
      // colour 0xa302e7, so the first differing pixel marks each end of the painted row.
      image.getRGB(row, 0, 360, 0, 320, 360, 1);
      int left = 0, right = 359;
      while((row[left] & 0xffffff) == 0xa302e7) {
         ++left;
      }

      while((row[right] & 0xffffff) == 0xa302e7) {
         --right;
      }

      // The row is 20 + 50 + 100 = 170 px wide, and centring it in 360 px leaves (360 - 170) / 2 =
      // 95 px on each side. It therefore runs from x 95 to x 264.
      assertEquals(95, left);
      assertEquals(359 - 95, right);
   }

   @Test
   public void theScenesSoftKeyGoesBackToTheMenuAndDropsItsImagesAndBoard() {
      Phone.menu();
      Phone.key(Phone.FIRE);
      Phone.waitFor(() -> GameController.currentScreen == SpriteScene.screenId);
      Physics board = SpriteScene.current.board;
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(MenuState.stateId, GameController.currentScreen);
      // The board is kept from before the switch, so the check that its posX is null shows that
      // its arrays were cleared.
      for(int i = 1; i <= 58; ++i) {
         assertNull("image " + i, TouchHandler.images[i]);
      }

      assertNull(SpriteScene.current.board);
      assertNull(board.posX);
   }

   @Test
   public void aFailingPaintShowsTheErrorScreenUntilItsSoftKey() {
      Phone.menu();
      Image title = TouchHandler.images[78];
      // Without image 78, the menu's next paint throws a NullPointerException, which
      // GameController.paint passes to ErrorScreen.showError.
      TouchHandler.images[78] = null;
      Phone.waitFor(() -> GameController.currentScreen == ErrorScreen.id);
      assertTrue(ErrorScreen.errorMessage.startsWith("java.lang.NullPointerException"));
      TouchHandler.images[78] = title;
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(MenuState.stateId, GameController.currentScreen);
      assertTrue(GameController.menuRequested);
   }

   @Test
   public void keysPanTheViewOnASmallDisplay() {
      Phone.menu();
      // At 240x320 the 360x480 board does not fit, so sizeChanged turns key panning on.
      MainCanvas.instance.sizeChanged(240, 320);
      try {
         // The menu title, 240x105, stands in the bottom-left corner of a 240x320 display.
         assertEquals(0xc83c3c, Phone.screen()[220 * 360 + 5]);
         Phone.key(Phone.LEFT);
         // The 15 px offset shifts the view down, so the title's top moves to 230 and (5, 220)
         // shows background.
         assertEquals(15, MathUtil.scrollY);
         assertEquals(0xa302e7, Phone.screen()[220 * 360 + 5]);
      } finally {
         MainCanvas.instance.sizeChanged(360, 640);
         MathUtil.scrollY = 0;
      }

      // Back at 360x640 the board fits, so the same key leaves the offset at 0.
      Phone.key(Phone.LEFT);
      assertEquals("no panning where the board fits", 0, MathUtil.scrollY);
   }

   @Test
   public void rawKeyCodesTurnIntoTheGameCodes() {
      Phone.start();
      // The soft keys -6 and -7 swap to codes 7 and 6. The digits map to 10 + digit, and -20,
      // which has no game action, maps to 0.
      int[] raw = {-1, -2, -3, -4, -5, -7, -6, '*', '#', '0', '2', '9', -20};
      int[] game = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 19, 0};
      for(int i = 0; i < raw.length; ++i) {
         assertEquals("key " + raw[i], game[i], GameController.gameKey(raw[i]));
      }
   }

   @Test
   public void cornerTapsSendTheSoftKeys() {
      MenuState menu = Phone.menu();
      menu.selected = 1;
      Phone.tap(10, 630);
      assertEquals("left corner, code 7, opens the selected item", SettingsScreen.id, GameController.currentScreen);
      Phone.tap(350, 630);
      assertEquals("right corner, code 6, goes back", MenuState.stateId, GameController.currentScreen);
   }

   @Test
   public void aTouchStaysATapWithin13Px() {
      Phone.menu();
      TouchHandler touch = TouchHandler.instance;
      // From (20, 100), a move to (33, 87) is 13 px on each axis and stays a tap. A move to (34,
      // 100) is 14 px off in x and ends the tap.
      Phone.press(20, 100);
      Phone.drag(33, 87);
      assertTrue(touch.isTapping());
      Phone.drag(34, 100);
      assertFalse(touch.isTapping());
      Phone.drag(20, 100);
      assertFalse("a drag stays a drag until the release", touch.isTapping());
      Phone.release(20, 100);
   }

   @Test
   public void aHitAreaIsArmedByAReleaseAndSentByTheNextPress() {
      MenuState menu = Phone.menu();
      // Button id 5 sends code 2, down.
      TouchHandler.hitData = new int[]{0, 0, 50, 50, 5, 0};
      // The area covers (10, 10) but not (60, 60). Its sixth int is the armed flag: the first
      // release sets it to 1, and the next press sends the code and sets it back to 0.
      TouchHandler.hitCount = 1;
      try {
         Phone.tap(10, 10);
         assertEquals("a press on an unarmed area sends nothing", 0, menu.selected);
         assertEquals(1, TouchHandler.hitData[5]);
         Phone.press(10, 10);
         assertEquals(1, menu.selected);
         assertEquals(0, TouchHandler.hitData[5]);
         Phone.release(60, 60);
      } finally {
         // Setting the count back to 0 keeps the area from catching touches in later tests.
         TouchHandler.hitCount = 0;
      }
   }

   @Test
   public void loadImageLeavesAnEntryNullWhereThereIsNoResource() {
      Phone.start();
      // There is no resource for image 0, so its entry stays null, while image 60, which init
      // loads, is set.
      TouchHandler.loadImage(0);
      assertNull(TouchHandler.images[0]);
      assertNotEquals(null, TouchHandler.images[60]);
   }
}
