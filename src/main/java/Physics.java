/**
 * The scene's board: two soft bodies, one on each half of its 480x360 px. Each hangs on a damped
 * spring from its rest point and is pulled by the gravity that the keys set and the tilt that the
 * sensor adds. Positions and speeds are in board pixels x 10000, gravity in 10000 = 1 g.
 */
public final class Physics {
   // Side 0 rests in the middle of board x 0-240, side 1 of 240-480, both at board y 180.
   private static final long[] restX = new long[]{1200000L, 3600000L};
   private static final long restY = 1800000L;
   public static int[][] anchorX = new int[2][28];
   public static int[][] anchorY = new int[2][28];
   public static long gravityX = 0L;
   public static long gravityY = 10000L;
   public long[] posX = new long[]{restX[0], restX[1]};
   public long[] posY = new long[]{restY, restY};
   public int[] order = new int[]{0, 1};
   private long[] speedX = new long[2];
   private long[] speedY = new long[2];
   private long tiltX;
   private long tiltY;
   /**
    * -1 while no body is held.
    */
   private int held = -1;

   static {
      // Each side's 28 frames sit on a 7 by 4 grid at 14 px around its rest point, so a frame
      // moved at most 7 px by its body leaves no gap to the next.
      for(int side = 0; side < 2; ++side) {
         for(int slot = 0; slot < 28; ++slot) {
            // Side 0's frames span x 78-162 and y 159-201.
            anchorX[side][slot] = (int)(restX[side] / 10000L) + (slot / 4 - 3) * 14;
            anchorY[side][slot] = (int)(restY / 10000L) + (slot % 4) * 14 - 21;
         }
      }
   }

   /**
    * One tick. Each body not held is pulled toward the point where its spring balances the
    * gravity and the tilt, 14 px from its rest point per g, and damped.
    */
   public void step() {
      for(int i = 0; i < 2; ++i) {
         if(i != this.held) {
            // The body's target is rest plus 14 px per g, because 10000 x 14 is 14 px in these
            // units. A tenth of the gap is added to the speed and a quarter of the speed is taken
            // off. At 1 g down the target is y 1940000, board y 194.
            this.speedX[i] += (restX[i] + (gravityX + this.tiltX) * 14L - this.posX[i]) / 10L - this.speedX[i] / 4L;
            this.speedY[i] += (restY + (gravityY + this.tiltY) * 14L - this.posY[i]) / 10L - this.speedY[i] / 4L;
            this.posX[i] += this.speedX[i];
            this.posY[i] += this.speedY[i];
         }
      }
   }

   /**
    * Holds a body still at the board point (x, y): the body nearest the point when the touch
    * began, until release lets it go.
    */
   public void holdAt(int x, int y) {
      long px = x * 10000L;
      long py = y * 10000L;
      if(this.held == -1) {
         long dx0 = this.posX[0] - px;
         long dy0 = this.posY[0] - py;
         long dx1 = this.posX[1] - px;
         long dy1 = this.posY[1] - py;
         // Squared distances compare without a root; a tie picks body 0. The choice stays until
         // release, even if the other body comes nearer.
         this.held = dx0 * dx0 + dy0 * dy0 <= dx1 * dx1 + dy1 * dy1 ? 0 : 1;
      }

      this.posX[this.held] = px;
      this.posY[this.held] = py;
      // After release, the body springs back from standing still.
      this.speedX[this.held] = 0L;
      this.speedY[this.held] = 0L;
   }

   public void release() {
      this.held = -1;
   }

   /**
    * Sets the tilt, in gravity units, that the next steps add to the gravity.
    */
   public void pull(int x, int y) {
      this.tiltX = x;
      this.tiltY = y;
   }

   public void clear() {
      // After clear, step and holdAt throw, so the board is not used again.
      this.posX = null;
      this.posY = null;
      this.speedX = null;
      this.speedY = null;
   }
}
