/*
 * Shows a loading screen while a background thread loads images and builds the game board, with a
 * bar that fills as a step counter rises. onStart loads the two images this screen draws and
 * starts the thread. run loads the rest one by one, raising progress after each, and ends by
 * calling SpriteScene.returnToMenu. progress is written by run on its own thread and read by paint
 * to size the bar, and onStop releases the two screen images.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingState extends GameState
    implements Runnable
{

    public LoadingState()
    {
        totalSteps = 61;
        progress = 0;
    }

    public final void onEnter()
    {
        stateId = GameController.currentScreen;
        initialized = true;
    }

    public final void run()
    {
        System.gc();
        MathUtil.pause(20L);
        progress = 1;
        TouchHandler.loadImage(2);
        progress++;
        TouchHandler.loadImage(1);
        progress++;
        SpriteScene.current.board = new Physics();
        progress++;
        // loadOrder lists each of 0..27 once, so this loop loads images 31..58 and 3..30 once
        // each, in the array's order, adding two steps per pass.
        for(int i = 0; i < 28; i++)
        {
            int p = loadOrder[i];
            TouchHandler.loadImage(31 + p);
            progress++;
            MathUtil.pause(3L);
            TouchHandler.loadImage(3 + p);
            progress++;
            MathUtil.pause(3L);
        }

        // The listener is replaced only when MathUtil.hasSensor() is true. Otherwise it is left
        // unchanged.
        if(MathUtil.hasSensor())
            SpriteScene.current.listener = new Cursor();
        progress++;
        MathUtil.pause(1L);
        MathUtil.pause(20L);
        SpriteScene.returnToMenu();
    }

    public static void enterState()
    {
        GameController.changeScreen(stateId);
    }

    public final void onStart()
    {
        progress = 0;
        TouchHandler.loadImage(59);
        TouchHandler.loadImage(77);
        (new Thread(this)).start();
    }

    public final void onStop()
    {
        TouchHandler.images[59] = null;
        TouchHandler.images[77] = null;
        System.gc();
    }

    public final void paint(Graphics g)
    {
        paintBackground(g);
        int titleW = TouchHandler.images[59].getWidth();
        int titleH = TouchHandler.images[59].getHeight();
        int barW = TouchHandler.images[77].getWidth() / 2;
        // The bar, a gap of half the title's width, and the title are centred as one row. Example:
        // width 240, titleW 100, barW 20 give startX (240-100-20-50)/2 = 35, and the title at
        // 35+20+50 = 105.
        int startX = (screenWidth - titleW - barW - titleW * 1 / 2) / 2;
        g.drawImage(TouchHandler.images[59], startX + barW + titleW * 1 / 2, (screenHeight - titleH) / 2, 0);
        paintProgress(g);
    }

    private void paintProgress(Graphics g)
    {
        int barW = TouchHandler.images[77].getWidth() / 2;
        int barH = TouchHandler.images[77].getHeight();
        int titleW = TouchHandler.images[59].getWidth();
        int startX = (screenWidth - titleW - barW - titleW * 1 / 2) / 2;
        int barY = (screenHeight - barH) / 2;
        g.setClip(startX, barY, barW, barH);
        // This first draw shows the image's left half, the empty bar.
        g.drawImage(TouchHandler.images[77], startX, barY, 0);
        // the right half of the image is the filled bar, revealed from the top by progress
        int fillW = barH * progress / (totalSteps - 1);
        g.setClip(startX, barY, barW, fillW);
        // Shifting the image left by barW puts its right half inside the clip.
        g.drawImage(TouchHandler.images[77], startX - barW, barY, 0);
    }

    public final int getId()
    {
        return stateId;
    }

    public final String toString()
    {
        return getClass().getName() + " (id = " + stateId + ")";
    }

    public static int stateId = -2;
    private int totalSteps;
    private int progress;
    private static final int loadOrder[] = {
        0, 12, 15, 20, 17, 24, 27, 23, 26, 8, 
        18, 16, 25, 21, 22, 14, 11, 19, 1, 3, 
        9, 7, 13, 5, 10, 2, 6, 4
    };

}
