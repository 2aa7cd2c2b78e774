/*
 * Defines a clickable labelled box that sizes itself from its font and text and draws in one of
 * three looks chosen by style, with grey colours when enabled is false. Its paint and
 * paintWithColor overrides are the two looks that the final Panel2.applyFont chooses between using
 * the selected flag. dispatchSoftKey turns a pointer position inside the box into an onAction call
 * with code 1 on the listener.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A button component.
 */
public final class Button extends Panel2 {
    /**
     * Only changes colours in the paint methods: a disabled button gets grey-blue text, and in
     * paint a grey fill as well.
     */
    public boolean enabled = true;
    /**
     * Selects the look. In paintWithColor, 0 and 2 fill a background and 1 draws text only. In
     * paint, 0 and 1 use black text and 2 uses white text on the same fill. Any other value draws
     * nothing but sets the font.
     */
    public byte style = 0;


    /**
     * Sizes the box from the font: height is the font height plus 4, and width is the text width
     * plus 24. For example, text 40 px wide gives a box 64 px wide.
     */
    public Button(String string, Font font) {
        this.text = string;
        this.font = font;
        int textWidth = font.stringWidth(this.text);
        this.height = this.font.getHeight() + 4;
        this.width = textWidth + 10 + 10 + 4;
    }

    /**
     * Builds the button the normal way, then narrows it to the text width plus 8, so 40 px of text
     * gives 48 px instead of 64.
     */
    public static Button createButton(String string, Font font) {
        int textWidth = font.stringWidth(string);
        Button button = new Button(string, font);
        button.width = textWidth + 2 + 2 + 4;
        return button;
    }

    /**
     * Keeps the height computed from the font but replaces the width with the given one.
     */
    public Button(String string, Font font, int width) {
        this(string, font);
        this.width = width;
    }

    public final void drawText(Graphics graphics) {
    }

    /**
     * Used on the unselected path of Panel2.applyFont; the font is applied only when one is set.
     */
    public final void paintWithColor(Graphics graphics) {
        if (this.font != null) {
            graphics.setFont(this.font);
        }
        switch (this.style) {
            case 0: 
            case 2: {
                graphics.setColor(0xC1D5E0);
                graphics.fillRect(this.x, this.y, this.width, this.height);
                if (this.enabled) {
                    graphics.setColor(0);  
                } else {
                    graphics.setColor(0x607B8B);
                }
                // The centre point is half the width and half the height from the top-left corner,
                // and drawCenteredText is given that point.
                GameUtils.drawCenteredText(graphics, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
                break;
            }
            // Style 1 paints no background, only text in a colour chosen by enabled.
            case 1: {
                if (this.enabled) {
                    graphics.setColor(0xFF8F00);
                } else {
                    graphics.setColor(0x607B8B);
                }
                GameUtils.drawCenteredText(graphics, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
                break;
            }
        }
    }

    /**
     * Used on the selected path of Panel2.applyFont; the fill turns grey when disabled.
     */
    public final void paint(Graphics graphics) {
        if (this.font != null) {
            graphics.setFont(this.font);
        }
        switch (this.style) {
            case 0: 
            case 1: {
                if (this.enabled) {
                    graphics.setColor(0x3296D4);
                } else {
                    graphics.setColor(0x969696);
                }
                graphics.fillRect(this.x, this.y, this.width, this.height);
                if (this.enabled) {
                    graphics.setColor(0);
                } else {
                    graphics.setColor(0x607B8B);
                }
                GameUtils.drawCenteredText(graphics, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
                break;
            }
            // Same fill as styles 0 and 1; only the text colour for the enabled state differs.
            case 2: {
                if (this.enabled) {
                    graphics.setColor(0x3296D4);
                } else {
                    graphics.setColor(0x969696);
                }
                graphics.fillRect(this.x, this.y, this.width, this.height);
                if (this.enabled) {
                    graphics.setColor(0xFFFFFF);
                } else {
                    graphics.setColor(0x607B8B);
                }
                GameUtils.drawCenteredText(graphics, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
                break;
            }
        }
    }

    public final void fillBox(Graphics graphics, int n) {
    }

    //pointer tıklanınca action çalışır
    public final void dispatchSoftKey() {
        // Reads the static pointer coordinates held in GameCanvas2 rather than any key state, so
        // it acts on whatever pointer position was last stored there.
        if (GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, this.x, this.y, this.width, this.height)) {
            System.out.println("**********button has pressed*********************");
            // Code 1 is sent whatever the style is; with no listener set, a hit is only printed to
            // the console.
            if (this.listener != null) {
                this.listener.onAction(this, 1);
            }
        }
    }

}
