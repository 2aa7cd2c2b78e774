/*
 * Frame panel whose content area begins 25 px below the frame top, the height of the three header
 * stripes (12 + 11 + 2) that its background paints over a filled, outlined frame. Key codes 8, 99
 * and 98, and every soft key, clear the overlay slot screens[1].
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Graphics;

public class TitledFrame extends BasePanel {
    public TitledFrame() {
        setFrameStyle((byte) 1);
        this.areaX = this.frameX;
        this.areaY = this.frameY + 25;
        this.areaWidth = frameWidth;
        this.areaHeight = frameHeight - 25;
    }

    public final void paintBackground(Graphics g) {
        g.setFont(Layout.normalFont);
        g.setClip(this.frameX, this.frameY, frameWidth, frameHeight);
        g.setColor(16777215);
        g.fillRect(this.frameX, this.frameY, frameWidth, frameHeight);
        g.setColor(0);
        // The outline uses width and height minus 1 so its right and bottom edges stay inside the
        // clip.
        g.drawRect(this.frameX, this.frameY, frameWidth - 1, frameHeight - 1);
        int top = this.frameY;
        g.setColor(5876190);
        g.fillRect(this.frameX, top, frameWidth, 12);
        top += 12;
        g.setColor(3315412);
        g.fillRect(this.frameX, top, frameWidth, 11);
        top += 11;
        g.setColor(4159242);
        g.fillRect(this.frameX, top, frameWidth, 2);
    }

    public void handleKey() {
        if (GameCanvas2.primaryAction == 8 || GameCanvas2.primaryAction == 99 || GameCanvas2.primaryAction == 98) {
            GameState.screens[1] = null;
        }
    }

    public void dispatchSoftKey() {
        GameState.screens[1] = null;
    }

    public final void draw(Graphics g) {
        super.draw(g);
    }
}
