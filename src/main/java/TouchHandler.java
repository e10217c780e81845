/*
 * Connects platform events to GameController and holds the shared image cache. The constructor
 * registers the single instance, initialises GameController, switches to Config.startScreen and
 * starts gameplay. Images load lazily by index from imagePaths. Pointer events become on-screen
 * button commands through the hitData table, taps in the bottom-left or bottom-right zone, or
 * plain press, release and drag calls to GameController. A button area is armed by release and
 * fires on a following press inside the same area.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TouchHandler {
   /**
    * The index into this table is the index into images; loadImage sizes the images array to its
    * length.
    */
   public static final String[] imagePaths = new String[]{"/aa.png", "/ab.png", "/ac.png", "/ad.png", "/ae.png", "/af.png", "/ag.png", "/ah.png", "/ai.png", "/aj.png", "/ak.png", "/al.png", "/am.png", "/an.png", "/ao.png", "/ap.png", "/aq.png", "/ar.png", "/as.png", "/at.png", "/au.png", "/av.png", "/aw.png", "/ax.png", "/ay.png", "/az.png", "/ba.png", "/bb.png", "/bc.png", "/bd.png", "/be.png", "/bf.png", "/bg.png", "/bh.png", "/bi.png", "/bj.png", "/bk.png", "/bl.png", "/bm.png", "/bn.png", "/bo.png", "/bp.png", "/bq.png", "/br.png", "/bs.png", "/bt.png", "/bu.png", "/bv.png", "/bw.png", "/bx.png", "/by.png", "/bz.png", "/ca.png", "/cb.png", "/cc.png", "/cd.png", "/ce.png", "/cf.png", "/cg.png", "/ch.png", "/ci.png", "/cj.png", "/ck.png", "/cl.png", "/cm.png", "/cn.png", "/co.png", "/cp.png", "/cq.png", "/cr.png", "/cs.png", "/ct.png", "/cu.png", "/cv.png", "/cw.png", "/cx.png", "/cy.png", "/cz.png", "/da.png", "/db.png", "/dc.png", "/dd.png", "/de.png", "/df.png"};
   public static Image[] images;
   /**
    * Set by release; SpriteScene reads it when choosing its picture.
    */
   public static boolean released;
   public int touchX;
   public int touchY;
   public int hitX;
   public int hitY;
   public boolean inLeftZone;
   public boolean ignoreTouch;
   /**
    * Holds hitCount areas; the sixth int of each is the armed flag set by release and cleared by
    * clearHits.
    */
   public static int[] hitData;
   public static int hitCount;
   public static TouchHandler instance;
   public static Random random;

   public TouchHandler(MathUtil owner) {
      this.ignoreTouch = false;
      // Set before GameController.init so that code reached from init and changeScreen can already
      // use instance.
      instance = this;
      GameController.init();
      GameController.changeScreen(Config.startScreen);
      startGame();
   }

   public static void startGame() {
      GameController.startGameplay();
   }

   public static void stopGame() throws IOException {
      GameController.stopGameplay();
   }

   public static void paint(Graphics graphics) {
      GameController.paint(graphics);
   }

   /**
    * Allocates the cache on first call and leaves an already loaded slot alone. A load failure, or
    * an image under 5 px in both width and height, leaves the slot null, so callers must check for
    * null; a 4 by 10 image is kept.
    */
   public static void loadImage(int imageIndex) {
      int imageCount = imagePaths.length;
      if(images == null) {
         images = new Image[imageCount];
      }

      try {
         if(images[imageIndex] == null) {
            images[imageIndex] = Image.createImage(imagePaths[imageIndex]);
            if(images[imageIndex].getWidth() < 5 && images[imageIndex].getHeight() < 5) {
               images[imageIndex] = null;
            }
         }
      } catch (Throwable e) {
         images[imageIndex] = null;
      }

   }

   /**
    * Exceptions from the command are printed and not passed on.
    */
   public static void command(int commandId) throws IOException {
      try {
         GameController.sendCommand(commandId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void keyPress(int keyCode) throws IOException {
      GameController.keyPressed(keyCode);
   }

   /**
    * Acts only while keyScrollEnabled; each pair of key codes moves the scroll offset 15 px, with
    * codes 14 and 3 raising scrollY.
    */
   public static void moveByKey(int keyCode) throws IOException {
      if(MathUtil.keyScrollEnabled) {
         if(keyCode == 14 || keyCode == 3) {
            MathUtil.scrollY += 15;
            return;
         }

         if(keyCode == 16 || keyCode == 4) {
            MathUtil.scrollY -= 15;
            return;
         }

         if(keyCode == 12 || keyCode == 1) {
            MathUtil.scrollX += 15;
            return;
         }

         if(keyCode == 18 || keyCode == 2) {
            MathUtil.scrollX -= 15;
            return;
         }
      }

   }

   private static void refresh() {
      GameController.repaint();
   }

   public final void release() {
      released = true;
      // Clears the drag latch so the next gesture can count as a tap.
      this.ignoreTouch = false;
      int hitIndex;
      if((hitIndex = hitTest(this.touchX, this.touchY)) != -1) {
         hitData[hitIndex * 6 + 5] = 1;
         refresh();
      } else {
         GameController.releaseTouch();
      }

   }

   public final void drag(int dx, int dy) {
      GameController.dragTo(dx, dy);
      // Once the pointer leaves the 13 px tap box, ignoreTouch latches and no later position
      // counts as a tap until release.
      if(!this.isTapping()) {
         this.ignoreTouch = true;
      }

   }

   // Each hit area takes six ints: x, y, width, height, button id, pressed flag.
   private static int hitTest(int pointerX, int pointerY) {
      for(int i = 0; i < hitCount; ++i) {
         int left = hitData[i * 6 + 0];
         int top = hitData[i * 6 + 1];
         int width = hitData[i * 6 + 2];
         int height = hitData[i * 6 + 3];
         if(pointerX >= left && pointerY >= top && pointerX < left + width && pointerY < top + height) {
            return i;
         }
      }

      return -1;
   }

   private void clearHits() {
      for(int i = 0; i < hitCount; ++i) {
         hitData[i * 6 + 5] = 0;
      }

      refresh();
   }

   public final void press() {
      int hitIndex;
      // Fires only on an armed area, mapping button ids 0 to 7 to command numbers; any other id
      // sends nothing but still disarms every area.
      if((hitIndex = hitTest(this.touchX, this.touchY)) != -1 && hitData[hitIndex * 6 + 5] == 1) {
         switch(hitData[hitIndex * 6 + 4]) {
         case 0:
            GameController.sendCommand(3);
            break;
         case 1:
            GameController.sendCommand(1);
            break;
         case 2:
            GameController.sendCommand(4);
            break;
         case 3:
            GameController.sendCommand(13);
            break;
         case 4:
            GameController.sendCommand(19);
            break;
         case 5:
            GameController.sendCommand(2);
            break;
         case 6:
            GameController.sendCommand(17);
            break;
         case 7:
            GameController.sendCommand(11);
         }

         clearHits();
      } else {
         clearHits();
         // Example: on a 240 by 320 display with bottomMargin 20, both zones start at y 210; x
         // below 80 sends command 7, and x of 160 or more sends command 6.
         if(this.isTapping()) {
            if(this.isInLeftZone()) {
               GameController.sendCommand(7);
               return;
            }

            if(this.inRightZone()) {
               GameController.sendCommand(6);
               return;
            }
         }

         GameController.pointerPress();
      }

   }

   private boolean isInLeftZone() {
      int startY = MathUtil.displayHeight - GameController.bottomMargin - 90;
      return this.touchX >= 0 && this.touchY >= startY && this.touchX < MathUtil.displayWidth / 3 && this.touchY < MathUtil.displayHeight;
   }

   private boolean inRightZone() {
      int startY = MathUtil.displayHeight - GameController.bottomMargin - 90;
      return this.touchX >= MathUtil.displayWidth * 2 / 3 && this.touchY >= startY && this.touchX < MathUtil.displayWidth && this.touchY < MathUtil.displayHeight;
   }

   /**
    * A tap means the touch lies within 13 px of the hit point on both axes, inclusive: 10 px off
    * counts, 14 px does not.
    */
   public final boolean isTapping() {
      if(this.ignoreTouch) {
         return false;
      } else if(this.touchY - this.hitY > 13) {
         return false;
      } else if(this.touchY - this.hitY < -13) {
         return false;
      } else if(this.touchX - this.hitX > 13) {
         return false;
      } else {
         return this.touchX - this.hitX >= -13;
      }
   }

   public final void update() throws IOException {
      refresh();
   }

   static {
      random = new Random();
   }
}
