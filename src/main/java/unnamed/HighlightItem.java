/*
 * Draws one text row centred in a band that starts at the middle of the owning panel's frame, with
 * a filled bar behind it when its target reports it as selected.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HighlightItem extends BaseItem {
    private BasePanel screen;

    HighlightItem(BasePanel screen, String text, Font font) {
        super(0, text, font);
        this.screen = screen;
    }

    /**
     * Selected and active: fill the bar, draw the text on it, then return. Selected but inactive:
     * fill in another colour, then fall through to the plain text. Anchor 17 is HCENTER|TOP, and
     * >> binds after -, so the text is centred at y + (height - fontHeight)/2.
     */
    public final void paint(Graphics g) {
        if (this.target.getSelected() == this) {
            if (this.target.active) {
                g.setColor(3315412);
                g.fillRect(this.screen.frameWidth
                        / 2, this.y + 1, this.width, this.height - 1);
                g.setColor(16777215);
                g.drawString(this.text, this.screen.frameWidth
                        / 2 + this.width
                        / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
                return;
            }
            g.setColor(16777215);
            g.fillRect(this.screen.frameWidth
                    / 2, this.y + 1, this.width, this.height - 1);
        }
        g.setColor(0);
        g.drawString(this.text, this.screen.frameWidth
                / 2 + this.width
                / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
    }

    public final void paintOffset(Graphics g, int offset) {
    }
}
