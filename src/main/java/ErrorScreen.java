import javax.microedition.lcdui.Graphics;

/**
 * Shows the last reported error message as a single line of text.
 */
public final class ErrorScreen extends GameState {
   public static int id;
   public static String errorMessage;

   static {
      String[] imagePaths = new String[]{"/aa.png", "/ab.png", "/ac.png", "/ad.png", "/ae.png", "/af.png", "/ag.png", "/ah.png", "/ai.png", "/aj.png", "/ak.png", "/al.png", "/am.png", "/an.png", "/ao.png", "/ap.png", "/aq.png", "/ar.png", "/as.png", "/at.png", "/au.png", "/av.png", "/aw.png", "/ax.png", "/ay.png", "/az.png", "/ba.png", "/bb.png", "/bc.png", "/bd.png", "/be.png", "/bf.png", "/bg.png", "/bh.png", "/bi.png", "/bj.png", "/bk.png", "/bl.png", "/bm.png", "/bn.png", "/bo.png", "/bp.png", "/bq.png", "/br.png", "/bs.png", "/bt.png", "/bu.png", "/bv.png", "/bw.png", "/bx.png", "/by.png", "/bz.png", "/ca.png", "/cb.png", "/cc.png", "/cd.png", "/ce.png", "/cf.png", "/cg.png", "/ch.png", "/ci.png", "/cj.png", "/ck.png", "/cl.png", "/cm.png", "/cn.png", "/co.png", "/cp.png", "/cq.png", "/cr.png", "/cs.png", "/ct.png", "/cu.png", "/cv.png", "/cw.png", "/cx.png", "/cy.png", "/cz.png", "/da.png", "/db.png", "/dc.png", "/dd.png", "/de.png", "/df.png"};
      id = -2;
   }

   public final void onEnter() {
      // showError returns to whichever screen was current when this one was last entered. Until
      // then, id stays -2.
      id = GameController.currentScreen;
      this.initialized = true;
      errorMessage = null;
   }

   public final void paint(Graphics graphics) {
      if(this.done) {
         this.done = false;
         this.requestExit();
      }

      // Draws only on frames where exitRequested is set, then clears it, so the text is drawn once
      // per request.
      if(this.exitRequested) {
         this.exitRequested = false;
         this.paintBackground(graphics);
         graphics.setColor(16777215);
         // A null message prints as "Error: null".
         graphics.drawString("Error: " + errorMessage, 1, 1, 0);
      }

   }

   public static void showError(String message) {
      errorMessage = message;
      String text = "Error: " + message;
      GameController.changeScreen(id);
   }

   public final void onKey(int keyCode) {
      switch(keyCode) {
      case 6:
         // The flag is set before the menu state is entered.
         GameController.menuRequested = true;
         MenuState.enterState();
      default:
      }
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
