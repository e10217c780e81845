/*
 * Provides the base for screen states: every hook is a no-op for subclasses to override, and the
 * public fields hold the flags and screen geometry that other code reads and sets. The constructor
 * clears the flags and then calls onEnter, so an override runs before the subclass's own field
 * initializers and constructor body.
 */
import javax.microedition.lcdui.Graphics;

public class GameState
{

    public GameState()
    {
        offsetX = 0;
        offsetY = 0;
        visible = false;
        initialized = false;
        done = false;
        paintRequested = false;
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

    public void onPrepare()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public final void requestPaint()
    {
        paintRequested = true;
    }

    public final void markDone()
    {
        done = true;
    }

    public void onKey(int keyCode)
    {
    }

    public void onKeyRelease(int keyCode)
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
        return "base state class";
    }

    public int getId()
    {
        return -1;
    }

    public final void paintBackground(Graphics g)
    {
        // The clip is reset to the whole screen first, so a clip left by earlier drawing cannot
        // cut the fill; the fill itself starts at offsetX/offsetY.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xa302e7);
        g.fillRect(offsetX, offsetY, screenWidth, screenHeight);
    }

    public int offsetX;
    public int offsetY;
    public boolean initialized;
    public boolean visible;
    public boolean paintRequested;
    public boolean done;
    /**
     * These stay zero until assigned elsewhere; paintBackground and subclass layouts read them.
     */
    public int screenWidth;
    public int screenHeight;
}
