/**
 * Game settings fixed at build time.
 */
public final class Config {
   // The state the game opens on: the menu, which GameController.init creates first.
   public static final int startScreen = 0;
}
