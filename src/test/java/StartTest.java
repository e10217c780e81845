/*
 * Checks the MIDlet's start: the menu shows with the images that GameController.init loads, and
 * the display size reaches MathUtil and the states. The exit test runs main in a JVM of its own,
 * because ending the MIDlet ends that whole JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StartTest {
   @Test
   public void theMidletStartsOnTheMenuWithItsImages() {
      Phone.start();
      assertEquals(MenuState.stateId, GameController.currentScreen);
      for(int i : new int[]{60, 61, 62, 78, 79}) {
         assertNotNull("image " + i, TouchHandler.images[i]);
      }

      assertEquals(360, MathUtil.displayWidth);
      assertEquals(640, GameController.states[MenuState.stateId].screenHeight);
   }

   @Test
   public void theExitItemEndsTheMidlet() throws Exception {
      Process run = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "StartTest")
            .redirectErrorStream(true).redirectOutput(new File("target/exit-run.log")).start();
      assertTrue("the MIDlet did not end", run.waitFor(60, TimeUnit.SECONDS));
      // Exit value 0 means the emulator ended the JVM, not main's System.exit(3).
      assertEquals(0, run.exitValue());
   }

   // The run of theExitItemEndsTheMidlet: MicroEmulator ends this JVM when the MIDlet ends.
   public static void main(String[] args) {
      Phone.start("--quit");
      // UP wraps from the first item to the last, and FIRE opens it. The 20 s pause gives the
      // MIDlet time to end before System.exit(3) reports that it did not.
      Phone.key(Phone.UP);
      Phone.key(Phone.FIRE);
      MathUtil.pause(20000L);
      System.exit(3);
   }
}
