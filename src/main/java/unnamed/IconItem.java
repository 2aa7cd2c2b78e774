/*
 * A list row with an icon at the left and a ListEntry beside it. The row's height follows the
 * taller of the two plus padding, and the label's position is derived from the icon's width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconItem extends BaseItem {
    public Image icon;

    public ListEntry label;

    public int leftPad = 9;

    public int iconGap = 9;

    public int rightPad = 4;

    public int verticalPad = 3;

    public boolean highlighted;

    public IconItem() {
    }

    public IconItem(int y, int width) {
        this.y = y;
        this.width = width;
    }

    public final void setIcon(Image img) {
        this.icon = img;
        updateHeight();
    }

    /**
     * Needs the icon set first, because labelX reads its width. For example, a 16-px icon gives
     * labelX 9+16+9 = 34 and a label width of width - 34 - 4. The height is recomputed before the
     * label is sized with it.
     */
    public final void setLabel(ListEntry label) {
        this.label = label;
        updateHeight();
        int labelX = this.leftPad + this.icon.getWidth() + this.iconGap;
        label.setRowHeight(this.height);
        label.setBounds(labelX, this.y + (this.height - label.height >> 1), this.width - labelX
                - this.rightPad, this.height);
    }

    /**
     * height = max(label contentHeight, icon height) + 2 * verticalPad, with a missing part
     * counting as 0; for example, label 20 and icon 16 give 26.
     */
    private void updateHeight() {
        int labelH = 0;
        if (this.label != null) {
            labelH = this.label.contentHeight;
        }
        int iconH = 0;
        if (this.icon != null) {
            iconH = this.icon.getHeight();
        }
        if (labelH > iconH) {
            this.height = labelH + this.verticalPad
                    + this.verticalPad;
            return;
        }
        this.height = iconH + this.verticalPad
                + this.verticalPad;
    }

    public final void paint(Graphics g) {
        if (this.highlighted) {
            Geometry.drawHighlight(g, 10000536, this.leftPad - 2, this.y
                    + (this.height - this.icon.getHeight() >> 1) - 2, this.icon.getWidth() + 4, this.icon.getHeight() + 4);
        }
        super.paint(g);
        g.drawImage(this.icon, this.leftPad, this.y
                + (this.height - this.icon.getHeight() >> 1), 0);
        this.label.y = this.y + (this.height - this.label.height >> 1);
        this.label.draw(g);
    }

    public final void onEnter() {
        this.label.onEnter();
    }

    public final void dispatchSoftKey() {
        if (this.label != null) {
            this.label.dispatchSoftKey();
        }
    }
}
