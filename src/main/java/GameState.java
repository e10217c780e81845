import javax.microedition.lcdui.Graphics;

/**
 * Base state with empty hooks for subclasses to override. getId returns -1 unless overridden.
 */
public class GameState
{

    public GameState()
    {
        offsetX = 0;
        offsetY = 0;
        visible = false;
        initialized = false;
        done = false;
        exitRequested = false;
        // Subclass onEnter overrides run here, before the subclass constructor body. Only static
        // fields and the fields set above are ready at this point.
        onEnter();
    }

    public void layout()
    {
    }

    public void onEnter()
    {
    }

    public void paint(Graphics g)
    {
    }

    public void onExit()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public final void requestExit()
    {
        exitRequested = true;
    }

    public final void markDone()
    {
        done = true;
    }

    public void onKey(int keyCode)
    {
    }

    public void onScroll(int direction)
    {
    }

    public void onPress()
    {
    }

    public void onRelease()
    {
    }

    public void onPointerMove(int x, int y)
    {
    }

    public String toString()
    {
        return (new StringBuffer()).append("base state class").append("").toString();
    }

    public int getId()
    {
        return -1;
    }

    public final void paintBackground(Graphics g)
    {
        // Restore the full-screen clip first, because a paint can leave a narrow clip set, as
        // LoadingState's progress bar does.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xa302e7);
        // The fill starts at offsetX and offsetY but is always one screen in size.
        g.fillRect(offsetX, offsetY, screenWidth, screenHeight);
    }

    public int offsetX;
    public int offsetY;
    public boolean initialized;
    public boolean visible;
    public boolean exitRequested;
    public boolean done;
    public int screenWidth;
    public int screenHeight;
    private static final String indexMap[] = {
        "/aa.png", "/ab.png", "/ac.png", "/ad.png", "/ae.png", "/af.png", "/ag.png", "/ah.png", "/ai.png", "/aj.png", 
        "/ak.png", "/al.png", "/am.png", "/an.png", "/ao.png", "/ap.png", "/aq.png", "/ar.png", "/as.png", "/at.png", 
        "/au.png", "/av.png", "/aw.png", "/ax.png", "/ay.png", "/az.png", "/ba.png", "/bb.png", "/bc.png", "/bd.png", 
        "/be.png", "/bf.png", "/bg.png", "/bh.png", "/bi.png", "/bj.png", "/bk.png", "/bl.png", "/bm.png", "/bn.png", 
        "/bo.png", "/bp.png", "/bq.png", "/br.png", "/bs.png", "/bt.png", "/bu.png", "/bv.png", "/bw.png", "/bx.png", 
        "/by.png", "/bz.png", "/ca.png", "/cb.png", "/cc.png", "/cd.png", "/ce.png", "/cf.png", "/cg.png", "/ch.png", 
        "/ci.png", "/cj.png", "/ck.png", "/cl.png", "/cm.png", "/cn.png", "/co.png", "/cp.png", "/cq.png", "/cr.png", 
        "/cs.png", "/ct.png", "/cu.png", "/cv.png", "/cw.png", "/cx.png", "/cy.png", "/cz.png", "/da.png", "/db.png", 
        "/dc.png", "/dd.png", "/de.png", "/df.png"
    };
}
