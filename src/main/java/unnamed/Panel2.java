/*
 * Draws a rectangular item in one of two looks, chosen in applyFont by selected. When selected, it
 * calls fillBox and then paint; otherwise it calls paintWithColor; either way, drawText runs last.
 * Because applyFont is final, subclasses such as Button change the look by overriding paint,
 * paintWithColor, fillBox and drawText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Filled rectangular item with a plain and a selected look.
 */
public class Panel2 extends BaseItem {
    public boolean selected;

    public Panel2() {
    }

    public final void applyFont(Graphics graphics) {
        if (this.selected) {
            // this.color is passed to fillBox, whose version here ignores it and fills in a fixed
            // colour.
            fillBox(graphics, this.color);
            this.paint(graphics);
            drawText(graphics);
        } else {
            paintWithColor(graphics);
            drawText(graphics);
        }
    }

    public void paintWithColor(Graphics graphics) {
        graphics.setColor(0xD5D5D5);
        graphics.fillRect(this.x, this.y, this.width, this.height);
        drawText(graphics);
    }

    public void paint(Graphics graphics) {
        graphics.setColor(0x59A9DE);
        graphics.fillRect(this.x, this.y, this.width, this.height);
        drawText(graphics);
    }

    public void fillBox(Graphics graphics, int n) {
        graphics.setColor(0x59A9DE);
        graphics.fillRect(this.x, this.y, this.width, this.height);
    }
}
