/*
 * Shows a tall image through a window of width by height, with a vertical scrollbar drawn from
 * sprites 80 and 81 when the image is taller than the window. scrollOffset is the image row at the
 * top of the window; scroll and drag change it, clampOffset keeps it within
 * 0..contentHeight-height, and paint uses it to place both the image and the thumb. beginDrag must
 * run before drag, because it saves the base offset and decides whether the touch grabbed the bar.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBar
{

    public ScrollBar(Image sheet, int w, int h)
    {
        width = w;
        height = h;
        this.image = sheet;
        contentHeight = image.getHeight();
        imageWidth = this.image.getWidth();
    }

    public final void paint(Graphics g, int x, int y)
    {
        g.setClip(x, y, width, height);
        g.drawImage(image, x + (width - imageWidth) / 2, y - scrollOffset, 0);
        paintScrollBar(g, x, y);
        // Saved so beginDrag can find the bar's screen position.
        lastX = x;
    }

    private void paintScrollBar(Graphics g, int x, int y)
    {
        if(contentHeight <= height)
            return;
        int barW = TouchHandler.images[80].getWidth();
        int thumbW = TouchHandler.images[81].getWidth();
        // 9 pixel caps at both ends of the track
        int trackH = height - 18;
        int thumbH = thumbHeight(trackH);
        int barX = width - barW;
        int thumbX = barX + (barW - thumbW) / 2;
        // The thumb top moves over trackH-thumbH in step with the offset. Example: height 200,
        // content 800, offset 300 give a track of 182, a thumb of 180*200/800 = 45, and thumbY
        // 9+300*137/600 = 77.
        int thumbY = 9 + scrollOffset * (trackH - thumbH) / (contentHeight - height);
        if(thumbY + thumbH > 9 + trackH)
            thumbH = trackH - thumbY;
        // Positions up to here are relative to the window; these lines shift them to screen
        // coordinates.
        barX += x;
        thumbX += x;
        thumbY += y;
        SpritePainter.drawPart(g, barX, y, trackH + 18, 80);
        SpritePainter.drawPart(g, thumbX, thumbY, thumbH, 81);
    }

    /**
     * The thumb's height on a track trackH px long, at least 25 px. Drag and paint both size the
     * thumb here, so the thumb follows the finger.
     */
    private int thumbHeight(int trackH)
    {
        int thumbH = (trackH - 2) * height / contentHeight;
        if(thumbH < 25)
            thumbH = 25;
        return thumbH;
    }

    private void clampOffset()
    {
        // Content no taller than the window cannot scroll, so the offset is pinned at 0.
        if(contentHeight > height)
        {
            if(scrollOffset < 0)
                scrollOffset = 0;
            if(scrollOffset > contentHeight - height)
                scrollOffset = contentHeight - height;
        } else
        {
            scrollOffset = 0;
        }
    }

    public final void scroll(int direction)
    {
        switch(direction)
        {
        // Each key step moves 10 px; directions other than 1 and 2 are ignored.
        case 1:
            scrollOffset -= 10;
            clampOffset();
            GameController.repaint();
            MathUtil.dirty = true;
            return;

        case 2:
            scrollOffset += 10;
            clampOffset();
            GameController.repaint();
            MathUtil.dirty = true;
            break;
        }
    }

    public final void beginDrag()
    {
        savedOffset = scrollOffset;
        int barW = TouchHandler.images[80].getWidth();
        int barX = lastX + width - barW;
        // The grab zone is 50 px either side of the bar's left edge, measured from where paint
        // last drew the window.
        dragging = TouchHandler.instance.touchX >= barX - 50 && TouchHandler.instance.touchX <= barX + 50;
    }

    public final void drag(int delta)
    {
        // A plain drag on the content, away from the right edge, moves the content by the finger's
        // delta.
        if(!TouchHandler.instance.isTapping() && TouchHandler.instance.touchX < GameController.rightEdge - 50)
        {
            scrollOffset -= delta;
            clampOffset();
            GameController.repaint();
        }
        // When the bar was grabbed, this runs after the content move and overwrites it with a
        // position measured from the start of the drag.
        if(dragging && contentHeight > height)
        {
            int trackH = height - 18;
            int thumbH = thumbHeight(trackH);
            // Finger travel since hitY is scaled by content per track pixel, as paintScrollBar
            // sizes the track and thumb. Example: height 200 (track 182, thumb 45) and content 800
            // make 10 px of travel move the content 10*600/137 = 43 px.
            scrollOffset = savedOffset + (TouchHandler.instance.touchY - TouchHandler.instance.hitY) * (contentHeight - height) / (trackH - thumbH);
            clampOffset();
            GameController.repaint();
        }
    }

    public int lastX;
    public int width;
    public int height;
    public Image image;
    private int scrollOffset;
    private int imageWidth;
    private int contentHeight;
    private int savedOffset;
    private boolean dragging;
}
