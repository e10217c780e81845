/*
 * Runs a three-item menu: layout places the double-height button images as a centred column, paint
 * draws them with the selected one highlighted, and touch or key input moves the selection and
 * triggers an item. A touch selects a row on press and sends command 5 only when the release lands
 * on that same row, while keys 5 and 7 call activateItem directly. menuTop and itemGap are
 * assigned only in layout, which onStart calls.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuState extends GameState
{

    public MenuState()
    {
        itemCount = 3;
    }

    public final void onEnter()
    {
        // This runs from GameState's constructor, before this class's constructor body, so
        // itemCount is still 0 here. stateId records GameController.currentScreen at construction,
        // and enterState switches back to that value.
        stateId = GameController.currentScreen;
    }

    public final void onPrepare()
    {
    }

    public static void enterState()
    {
        GameController.changeScreen(stateId);
    }

    public final void onStart()
    {
        layout();
    }

    public final void layout()
    {
        // This is skipped when the button images are not loaded, so menuTop and itemGap keep their
        // previous values.
        if(TouchHandler.images != null && TouchHandler.images[60] != null)
        {
            int height = TouchHandler.images[60].getHeight() / 2;
            itemGap = 13 * screenHeight / 320;
            // Example: screenHeight 320 and a button half-height of 40 give a gap of 13, a total
            // of 3*40+2*13 = 146, and menuTop (320-146)/2 = 87.
            int totalHeight = height * itemCount + itemGap * (itemCount - 1);
            menuTop = (screenHeight - totalHeight) / 2;
            int titleH = TouchHandler.images[78].getHeight();
            // Keeps the column above a band at the bottom equal to 80/105 of the corner image's
            // (78) height.
            if(menuTop + totalHeight > screenHeight - titleH * 80 / 105)
                menuTop = (screenHeight - titleH * 80 / 105) - totalHeight;
            // leave room for the image drawn 72 pixels above the first button
            int logoBottom = -72;
            if(menuTop + logoBottom < 0)
                menuTop = ((screenHeight - titleH * 80 / 105 - totalHeight) + logoBottom) / 2 - logoBottom;
            // As a last resort this recentres on the screen height alone, ignoring the reserved
            // band.
            if(menuTop < 0)
                menuTop = (screenHeight - totalHeight) / 2;
        }
    }

    public final void onStop()
    {
    }

    public final void paint(Graphics g)
    {
        paintBackground(g);
        int titleW = TouchHandler.images[78].getWidth();
        int titleH = TouchHandler.images[78].getHeight();
        g.drawImage(TouchHandler.images[78], screenWidth - titleW, screenHeight - titleH, 0);
        int btnW = TouchHandler.images[60].getWidth();
        int btnH = TouchHandler.images[60].getHeight() / 2;
        int btnX = (screenWidth - btnW) / 2;
        int btnY = menuTop;
        for(int i = 0; i < itemCount; i++)
        {
            g.setClip(btnX, btnY, btnW, btnH);
            // each button image holds the selected state on top and the normal state below
            int srcY = selected != i ? btnH : 0;
            g.drawImage(TouchHandler.images[60 + i], btnX, btnY - srcY, 0);
            btnY += btnH + itemGap;
        }

        int logoX = btnX - 60;
        int logoY = menuTop - 72;
        // The clip is reset so the logo, placed 60 px left of and 72 px above the first button, is
        // not cut by the last button's clip.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(TouchHandler.images[79], logoX, logoY, 0);
    }

    public final void onPress()
    {
        int btnH = TouchHandler.images[60].getHeight() / 2;
        int y = menuTop;
        for(int i = 0; i < itemCount; i++)
        {
            // The hit area spans the middle half of the width; rows do not overlap, so at most one
            // row matches.
            if(TouchHandler.instance.touchX >= screenWidth * 1 / 4 && TouchHandler.instance.touchX < screenWidth * 3 / 4 && TouchHandler.instance.touchY >= y && TouchHandler.instance.touchY < y + btnH)
                selected = i;
            y += btnH + itemGap;
        }

    }

    public final void onRelease()
    {
        int btnH = TouchHandler.images[60].getHeight() / 2;
        int y = menuTop;
        for(int i = 0; i < itemCount; i++)
        {
            // A release outside the pressed row sends nothing, so sliding off a button cancels it.
            if(TouchHandler.instance.touchX >= screenWidth * 1 / 4 && TouchHandler.instance.touchX < screenWidth * 3 / 4 && TouchHandler.instance.touchY >= y && TouchHandler.instance.touchY < y + btnH && selected == i)
                GameController.sendCommand(5);
            y += btnH + itemGap;
        }

    }

    private void activateItem()
    {
        switch(selected)
        {
        case 0:
            LoadingState.enterState();
            return;

        case 1:
            SettingsScreen.open();
            return;

        case 2:
            MathUtil.stopAll();
            break;
        }
    }

    public final void onKey(int keyCode)
    {
        switch(keyCode)
        {
        case 5:
        case 7:
            activateItem();
            return;

        case 1:
            // Adding itemCount before the modulo keeps the result non-negative: from 0 it gives
            // (0+3-1)%3 = 2, wrapping to the last item.
            selected = (selected + itemCount - 1) % itemCount;
            return;

        case 2:
            selected = (selected + 1) % itemCount;
            return;
        }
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
    public int selected;
    public int itemCount;
    private int menuTop;
    private int itemGap;

}
