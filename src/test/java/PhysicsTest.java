/*
 * Checks the scene's soft-body board while the game runs, and checks Physics.holdAt on a board
 * that no game is using. Positions are compared in board pixels x 10000. The frame loop steps the
 * board on its own thread, so settles polls until a body comes to rest. The tilt test sets sensor
 * system properties, and after every test backToTheMenu clears them and returns to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class PhysicsTest {
   private static Physics play() {
      Phone.menu();
      Phone.key(Phone.FIRE);
      Phone.waitFor(() -> GameController.currentScreen == SpriteScene.screenId);
      return SpriteScene.current.board;
   }

   /** Waits until the body settles within 1 px of the board point (x, y). */
   private static void settles(Physics board, int body, int x, int y) {
      Phone.waitFor(() -> Math.abs(board.posX[body] - x * 10000L) < 10000L && Math.abs(board.posY[body] - y * 10000L) < 10000L);
   }

   @After
   public void backToTheMenu() {
      System.clearProperty("microedition.sensor.version");
      System.clearProperty("sensor.acceleration");
      Phone.menu();
   }

   @Test
   public void gravityAndTheSpringsSettleTheBodiesAndKeysTiltTheGravity() {
      Physics board = play();
      // 1 g pulls a body 14 px from its rest point.
      settles(board, 0, 120, 194);
      settles(board, 1, 360, 194);
      Phone.keyDown(Phone.LEFT);
      settles(board, 0, 120, 208);
      Phone.keyUp(Phone.LEFT);
      settles(board, 0, 120, 194);
   }

   @Test
   public void aHeldTouchDragsTheNearestBodyAndLettingGoSpringsItBack() {
      Physics board = play();
      // The touch (210, 380) is board point (300, 150), nearest body 1.
      Phone.press(210, 380);
      // holdAt sets the held body's position outright, so it sits exactly on the touch point while
      // body 0 stays at its settled point.
      Phone.waitFor(() -> board.posX[1] == 3000000L && board.posY[1] == 1500000L);
      settles(board, 0, 120, 194);
      Phone.release(210, 380);
      settles(board, 1, 360, 194);
   }

   @Test
   public void theTiltSensorPullsTheBodiesUntilTheSceneStops() {
      System.setProperty("microedition.sensor.version", "1.0");
      // Held upright: 1 g more down the screen, along board x.
      System.setProperty("sensor.acceleration", "0,9.81,0");
      Physics board = play();
      Cursor cursor = SpriteScene.current.listener;
      // Cursor turns the phone's y reading of 9.81 into x = 10000, which adds one g to gravityX,
      // so body 0 settles at x 120 + 14 = 134.
      settles(board, 0, 134, 194);
      Phone.key(Phone.RIGHT_SOFT);
      System.setProperty("sensor.acceleration", "0,-9.81,0");
      MathUtil.pause(300L);
      // The reading of -9.81 would turn into -10000, yet the check expects cursor.x to keep 10000
      // once the scene has stopped.
      assertEquals("the stopped scene's sensor still reports", 10000, cursor.x);
   }

   @Test
   public void holdAtKeepsTheBodyNearestTheTouchUntilReleased() {
      // A new board starts with body 0 at x 120 and body 1 at x 360. The point (200, 180) is
      // nearer body 0, which then follows the touch to 300 even though body 1 is nearer there.
      // After release, the touch at 340 picks body 1.
      Physics board = new Physics();
      board.holdAt(200, 180);
      assertEquals(2000000L, board.posX[0]);
      board.holdAt(300, 180);
      assertEquals("the held body stays held", 3000000L, board.posX[0]);
      assertEquals(3600000L, board.posX[1]);
      board.release();
      board.holdAt(340, 180);
      assertEquals(3400000L, board.posX[1]);
   }
}
