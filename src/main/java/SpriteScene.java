/*
 * Runs a screen that draws a centred background, two images that follow a Physics board, a corner
 * image, and a randomly chosen picture that slides in from the left edge, waits, and slides back
 * out. Movement uses 32 tween slots held in parallel arrays, though this code only sets up slot 0,
 * for the picture. onPrepare must run before paint, since it allocates those arrays and picks the
 * picture; until images[2] and board are both non-null, paint draws only the fill colour. Each
 * paint steps the board, draws, then advances the tween. onStop releases the images and the board,
 * and held direction keys change Physics gravity.
 */
import javax.microedition.lcdui.Graphics;

public final class SpriteScene extends GameState {
   /**
    * Frame counter raised once per advance call; a slot starts moving only once tick reaches its
    * delay.
    */
   public int tick;
   /**
    * Fixed-point positions in thousandths of a pixel; curX and curY are derived from them by
    * integer division after each step.
    */
   private int[] curXMilli;
   private int[] curYMilli;
   public int[] curX;
   public int[] curY;
   public int[] targetX;
   public int[] targetY;
   /**
    * Full distance from start to target, fixed by setTarget, so every step of one move has the
    * same size.
    */
   public int[] deltaX;
   public int[] deltaY;
   /**
    * Tick at which a slot may start moving; speed is the number of steps a move is split into.
    */
   public int[] delay;
   public int[] speed;
   public boolean[] arrived;
   public static int screenId;
   public static SpriteScene current;
   /**
    * When set, paint pulls the board toward its x and y, and onStop calls finish on it.
    */
   public Cursor listener;
   public Physics board;
   /**
    * Picture number; the picture itself sits at image index 67 + pickIndex.
    */
   private int pickIndex = 0;
   /**
    * Not reset between onPrepare calls on the same instance, so pictures already shown are avoided
    * on later visits.
    */
   private boolean[] usedPicks = new boolean[10];
   private int spacing;
   private int boardX;
   private int boardY;
   private int boardWidth;
   private int boardHeight;
   private int bgWidth;
   private int bgHeight;

   static {
      screenId = -2;
   }

   private void allocateArrays() {
      this.curX = new int[32];
      this.curY = new int[32];
      this.targetX = new int[32];
      this.targetY = new int[32];
      this.deltaX = new int[32];
      this.deltaY = new int[32];
      this.delay = new int[32];
      this.speed = new int[32];
      this.arrived = new boolean[32];
      this.curXMilli = new int[32];
      this.curYMilli = new int[32];
      this.tick = 0;
   }

   /**
    * Also sets arrived at once when start equals end, so a zero-length move never steps.
    */
   private void setTarget(int index, int startX, int startY, int endX, int endY, int startDelay, int moveSpeed) {
      this.curX[index] = startX;
      this.curY[index] = startY;
      this.targetX[index] = endX;
      this.targetY[index] = endY;
      this.delay[index] = startDelay;
      this.speed[index] = moveSpeed;
      this.arrived[index] = this.curX[index] == this.targetX[index] && this.curY[index] == this.targetY[index];
      this.deltaX[index] = endX - startX;
      this.deltaY[index] = endY - startY;
      this.curXMilli[index] = this.curX[index] * 1000;
      this.curYMilli[index] = this.curY[index] * 1000;
   }

   // Positions are stepped in thousandths of a pixel, rounded to whole pixels per step.
   private void advance() {
      for(int index = 0; index < 32; ++index) {
         if(this.curX[index] == this.targetX[index] && this.curY[index] == this.targetY[index]) {
            this.arrived[index] = true;
         } else if(this.delay[index] <= this.tick && this.speed[index] != 0) {
            // Example: delta 176 over speed 6 gives 29333, rounded to 29000, so 29 px per tick;
            // from -176 six steps reach -2 and the seventh reaches 27, which crosses 0 and is
            // snapped below.
            int stepX = 1000 * this.deltaX[index] / this.speed[index];
            int stepY = 1000 * this.deltaY[index] / this.speed[index];
            if(stepX > 0) {
               stepX = (stepX + 500) / 1000 * 1000;
            }

            if(stepX < 0) {
               // Integer division truncates toward zero, so subtracting 500 first rounds negative
               // steps half away from zero, e.g. -29333 becomes -29000.
               stepX = (stepX - 500) / 1000 * 1000;
            }

            if(stepY > 0) {
               stepY = (stepY + 500) / 1000 * 1000;
            }

            if(stepY < 0) {
               stepY = (stepY - 500) / 1000 * 1000;
            }

            // A move shorter than half a pixel per step still advances a whole pixel each tick, so
            // it always finishes.
            if(stepX == 0 && this.deltaX[index] > 0) {
               stepX = 1000;
            }

            if(stepX == 0 && this.deltaX[index] < 0) {
               stepX = -1000;
            }

            if(stepY == 0 && this.deltaY[index] > 0) {
               stepY = 1000;
            }

            if(stepY == 0 && this.deltaY[index] < 0) {
               stepY = -1000;
            }

            // An axis already at its target stays put while the other axis keeps moving.
            if(this.curX[index] == this.targetX[index]) {
               stepX = 0;
            }

            if(this.curY[index] == this.targetY[index]) {
               stepY = 0;
            }

            int oldX = this.curX[index];
            int oldY = this.curY[index];
            this.curXMilli[index] += stepX;
            this.curYMilli[index] += stepY;
            this.curX[index] = this.curXMilli[index] / 1000;
            this.curY[index] = this.curYMilli[index] / 1000;
            // Crossing the target on either axis snaps both axes onto it; landing exactly on it is
            // flagged by the check at the top on the next call.
            if(oldX > this.targetX[index] && this.curX[index] < this.targetX[index] || oldX < this.targetX[index] && this.curX[index] > this.targetX[index] || oldY > this.targetY[index] && this.curY[index] < this.targetY[index] || oldY < this.targetY[index] && this.curY[index] > this.targetY[index]) {
               this.curX[index] = this.targetX[index];
               this.curY[index] = this.targetY[index];
               this.arrived[index] = true;
            }
         }
      }

      ++this.tick;
   }

   public final void onEnter() {
      screenId = GameController.currentScreen;
      current = this;
   }

   public final void onPrepare() {
      this.boardWidth = 360;
      this.boardHeight = 480;
      this.bgWidth = TouchHandler.images[2].getWidth();
      this.bgHeight = TouchHandler.images[2].getHeight();
      // Centres the 360 by 480 board area; on a smaller screen boardX or boardY goes negative.
      this.boardX = (super.screenWidth - this.boardWidth) / 2;
      this.boardY = (screenHeight - this.boardHeight) / 2;
      this.allocateArrays();

      // Pick a picture not used yet, giving up after ten tries.
      int attempt = 0;
      // When MathUtil.chance() is false, picks of 8 or more are redrawn from 0 to 7, and while
      // TouchHandler.released is false, picks 6 and 7 are redrawn from 0 to 5. After the last try
      // the pick is kept even if already used.
      do {
         this.pickIndex = MathUtil.randomRange(0, 9);
         if(!MathUtil.chance() && this.pickIndex >= 8) {
            this.pickIndex = MathUtil.randomRange(0, 7);
         }

         if(!TouchHandler.released && this.pickIndex >= 6 && this.pickIndex <= 7) {
            this.pickIndex = MathUtil.randomRange(0, 5);
         }
      } while(++attempt < 10 && this.usedPicks[this.pickIndex]);

      this.usedPicks[this.pickIndex] = true;
      if(TouchHandler.images[67 + this.pickIndex] == null) {
         TouchHandler.loadImage(67 + this.pickIndex);
      }

      int width = TouchHandler.images[67 + this.pickIndex].getWidth();
      int height = TouchHandler.images[67 + this.pickIndex].getHeight();
      // Example: a 176 px wide picture gives spacing 40; with height 400 on a 460 px screen, 80 +
      // 400 exceeds 460, so spacing drops to 30 to centre it.
      this.spacing = width * 20 / 88;
      if(this.spacing * 2 + height > screenHeight) {
         this.spacing = (screenHeight - height) / 2;
      }

      // Slides the picture from fully off the left edge to x = 0 at y = spacing, starting at tick
      // 50 and split into 6 steps.
      this.setTarget(0, -width, this.spacing, 0, this.spacing, 50, 6);
      this.curX[0] = -width;
   }

   public final void layout() {
      this.boardX = (super.screenWidth - this.boardWidth) / 2;
      // Only the board origin is recomputed; the background is centred from bgWidth and bgHeight
      // on each paint.
      this.boardY = (screenHeight - this.boardHeight) / 2;
   }

   public static void returnToMenu() {
      GameController.changeScreen(screenId);
   }

   public final void onStart() {
   }

   public final void onStop() {
      this.cleanup();
      if(this.listener != null) {
         this.listener.finish();
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, super.screenWidth, screenHeight);
      graphics.setColor(0xa302e7);
      graphics.fillRect(super.offsetX, super.offsetY, super.screenWidth, screenHeight);
      if(TouchHandler.images[2] != null) {
         if(this.board != null) {
            graphics.drawImage(TouchHandler.images[2], (super.screenWidth - this.bgWidth) / 2, (screenHeight - this.bgHeight) / 2, 0);
            this.renderBubbles(graphics, this.boardX, this.boardY);

            // The board is stepped twice per frame. The touch point is mapped into board space
            // turned a quarter turn: board x is touchY - boardY and board y is boardWidth -
            // (touchX - boardX). renderBubbles and onPress use the same mapping.
            for(int substep = 0; substep < 2; ++substep) {
               this.board.step();
               if(TouchHandler.instance.inLeftZone) {
                  this.board.holdAt(TouchHandler.instance.touchY - this.boardY, this.boardWidth - TouchHandler.instance.touchX + this.boardX);
               } else {
                  this.board.release();
               }
            }

            if(this.listener != null) {
               this.board.pull(this.listener.x, this.listener.y);
            }

            int imgW = TouchHandler.images[1].getWidth();
            int imgH = TouchHandler.images[1].getHeight();
            graphics.setClip(0, 0, super.screenWidth, screenHeight);
            graphics.drawImage(TouchHandler.images[1], super.screenWidth - imgW, screenHeight - imgH, 0);
            this.renderPicture(graphics);
            this.advance();
            // Once the picture rests at x = 0, it is sent back off the left edge after tick 160;
            // the new target is negative, so this runs once per slide-in.
            if(this.arrived[0] && this.targetX[0] == 0) {
               int pieceWidth = TouchHandler.images[67 + this.pickIndex].getWidth();
               this.setTarget(0, 0, this.spacing, -pieceWidth, this.spacing, 160, 6);
            }

         }
      }
   }

   private void renderPicture(Graphics graphics) {
      if(TouchHandler.images[67 + this.pickIndex] != null) {
         graphics.setClip(0, 0, super.screenWidth, screenHeight);
         graphics.drawImage(TouchHandler.images[67 + this.pickIndex], this.curX[0], this.curY[0], 0);
      }
   }

   private void renderBubbles(Graphics graphics, int originX, int originY) {
      if(this.board != null) {
         if(this.board.posX != null) {
            for(int side = 0; side < 2; ++side) {
               // Board positions are scaled by 10000; each side draws the body chosen by
               // board.order.
               int px = (int)(this.board.posX[this.board.order[side]] / 10000L);
               int py = (int)(this.board.posY[this.board.order[side]] / 10000L);
               int bestIndex = -1;
               // Anchors at a squared distance of 2000000 or more, about 1414 px, are never
               // chosen.
               int bestDist = 2000000;

               for(int slot = 0; slot < 28; ++slot) {
                  // Only slots whose two images are both loaded are candidates; if one side finds
                  // none, drawing stops for both remaining sides.
                  if(TouchHandler.images[31 + slot] != null && TouchHandler.images[3 + slot] != null) {
                     int dx = Physics.anchorX[side][slot] - px;
                     int dy = Physics.anchorY[side][slot] - py;
                     int dist = dx * dx + dy * dy;
                     if(dist < bestDist) {
                        bestDist = dist;
                        bestIndex = slot;
                     }
                  }
               }

               if(bestIndex == -1) {
                  break;
               }

               int anchorX = Physics.anchorX[side][bestIndex];
               int anchorY = Physics.anchorY[side][bestIndex];
               // Keeps the drawn image within 7 px of its anchor on each axis, however far the
               // body has moved.
               if(px > anchorX + 7) {
                  px = anchorX + 7;
               }

               if(px < anchorX - 7) {
                  px = anchorX - 7;
               }

               if(py > anchorY + 7) {
                  py = anchorY + 7;
               }

               if(py < anchorY - 7) {
                  py = anchorY - 7;
               }

               // Each side is clipped to its own half of the board, the top half for side 0 and
               // the bottom half for side 1.
               if(side == 0) {
                  graphics.setClip(originX - 60, originY, this.boardWidth, this.boardHeight / 2);
               } else {
                  graphics.setClip(originX - 60, originY + this.boardHeight / 2, this.boardWidth, this.boardHeight / 2);
               }

               graphics.drawImage(TouchHandler.images[31 + bestIndex], originX + this.boardWidth - TouchHandler.images[31 + bestIndex].getWidth() - 60, originY, 0);
               // Applies the quarter-turn mapping in reverse: board y offset moves the image left
               // on screen and board x offset moves it down.
               graphics.drawImage(TouchHandler.images[3 + bestIndex], originX + this.boardWidth - TouchHandler.images[3 + bestIndex].getWidth() - py + anchorY - 60, originY + px - anchorX, 0);
            }

            // Leaves the clip on the whole board area for whatever is drawn next.
            graphics.setClip(originX - 60, originY, this.boardWidth, this.boardHeight);
         }
      }
   }

   public final void onPress() {
      int bestIndex = 0;
      int bestDist = 2000000;

      for(int side = 0; side < 2; ++side) {
         for(int slot = 0; slot < 28; ++slot) {
            if(TouchHandler.images[31 + slot] != null) {
               // Finds the anchor slot, across both sides, nearest to the touch point in board
               // space.
               int dx = Physics.anchorX[side][slot] - (TouchHandler.instance.touchY - this.boardY);
               int dy = Physics.anchorY[side][slot] - (this.boardWidth - TouchHandler.instance.touchX + this.boardX);
               int dist = dx * dx + dy * dy;
               if(dist < bestDist) {
                  bestDist = dist;
                  bestIndex = slot;
               }
            }
         }
      }
   }

   public final void onPointerMove(int x, int y) {
   }

   public final void onKey(int keyCode) {
      switch(keyCode) {
      case 1:
      case 12:
         // Each direction has two key codes; the pull lasts while the key is held, since
         // onKeyRelease restores gravityX 0 and gravityY 10000.
         Physics.gravityX = -9000L;
         return;
      case 2:
      case 18:
         Physics.gravityX = 9000L;
         return;
      case 3:
      case 14:
         Physics.gravityY = 20000L;
         return;
      case 4:
      case 16:
         Physics.gravityY = -9000L;
         return;
      case 5:
         // Key 5 starts the slide-out at once from the current x, since delay 0 is never above
         // tick; it is ignored once the picture is 10 px or more off the left edge.
         if(this.curX[0] > -10) {
            int width = TouchHandler.images[67 + this.pickIndex].getWidth();
            this.setTarget(0, this.curX[0], this.spacing, -width, this.spacing, 0, 6);
         }
         break;
      case 6:
      case 9:
         MenuState.enterState();
         return;
      default:
         return;
      }

   }

   public final void onKeyRelease(int keyCode) {
      switch(keyCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 12:
      case 14:
      case 16:
      case 18:
         Physics.gravityX = 0L;
         Physics.gravityY = 10000L;
      default:
      }
   }

   /**
    * Drops the references to every image this screen loads and to the board, then requests garbage
    * collection and waits 100 ms.
    */
   private void cleanup() {
      for(int slot = 0; slot < 28; ++slot) {
         TouchHandler.images[31 + slot] = null;
         TouchHandler.images[3 + slot] = null;
      }

      TouchHandler.images[67 + this.pickIndex] = null;

      TouchHandler.images[2] = null;
      TouchHandler.images[1] = null;
      this.board.clear();
      this.board = null;
      System.gc();
      MathUtil.pause(100L);
   }

   public final int getId() {
      return screenId;
   }

   public final String toString() {
      String text = "";
      text = text + this.getClass().getName();
      text = text + " (id = " + screenId + ")";
      return text;
   }
}
