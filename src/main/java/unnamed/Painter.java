/*
 * Static drawing helpers over a MIDP Graphics: filled boxes, plain, shadowed and outlined text,
 * images drawn whole, cropped to a cell or turned through drawRegion, numbers drawn from a digit
 * strip, and translucent fills. drawNumber is built on drawImageAligned, which crops one cell of
 * an image by swapping the clip for a moment. The two rotation helpers share toTransform to turn
 * an orientation code into a Sprite transform. Each helper sets the Graphics colour or clip
 * itself, so callers cannot rely on the colour surviving a call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Lightweight MIDP drawing helpers used throughout the game.
 */
public final class Painter {
    public static final byte[][] rotationTable = {
        {0, 1, 2, 3, 4, 5, 6, 7},
        {1, 2, 3, 0, 7, 4, 5, 6},
        {2, 3, 0, 1, 6, 7, 4, 5},
        {3, 0, 1, 2, 5, 6, 7, 4},
        {4, 5, 6, 7, 0, 1, 2, 3},
        {5, 6, 7, 4, 3, 0, 1, 2},
        {6, 7, 4, 5, 2, 3, 0, 1},
        {7, 4, 5, 6, 1, 2, 3, 0}
    };

    // maps the game's orientation code to a drawRegion transform value
    private static int toTransform(int orientation) {
        // Codes outside 1–7, including 0, fall through to TRANS_NONE.
        int transform = Sprite.TRANS_NONE;
        switch (orientation) {
            case 1: {
                transform = Sprite.TRANS_ROT90;
                break;
            }
            case 2: {
                transform = Sprite.TRANS_ROT180;
                break;
            }
            case 3: {
                transform = Sprite.TRANS_ROT270;
                break;
            }
            case 4: {
                transform = Sprite.TRANS_MIRROR;
                break;
            }
            case 5: {
                transform = Sprite.TRANS_MIRROR_ROT90;
                break;
            }
            case 6: {
                transform = Sprite.TRANS_MIRROR_ROT180;
                break;
            }
            case 7: {
                transform = Sprite.TRANS_MIRROR_ROT270;
                break;
            }
        }
        return transform;
    }

    public static void drawFrame(Graphics graphics, int n, int n2, int n3, int n4, int n5) {
        graphics.setColor(0xA5CE48);
        graphics.drawRect(20, 290, 199, 14);
    }

    public static void fillBox(Graphics graphics, int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public static void drawText(Graphics graphics, String string, int x, int y, int color, int anchor) {
        graphics.setColor(color);
        graphics.drawString(string, x, y, anchor);
    }

    public static void drawShadowText(Graphics graphics, String string, int n, int n2, int n3, int n4, int n5, int n6, int n7) {
        // The shadow is drawn first, 2 px right and down in a fixed colour, so the text drawn
        // after it lands on top.
        graphics.setColor(0x833828);
        graphics.drawString(string, n + 2, n2 + 2, n7); // offset ile gölge efekti
        graphics.setColor(n5);  // metin rengi
        graphics.drawString(string, n, n2, n7);
    }

    public static void drawOutlinedText(Graphics graphics, String string, int x, int y, int color, int outlineColor, int anchor) {
        // The outline colour is stamped at one-pixel offsets left, right, down and up, then the
        // main colour is drawn last at the exact spot so it covers the middle.
        graphics.setColor(outlineColor);
        graphics.drawString(string, x + 1, y, anchor);
        graphics.drawString(string, x - 1, y, anchor);
        graphics.drawString(string, x, y + 1, anchor);
        graphics.drawString(string, x, y - 1, anchor);
        graphics.setColor(color);
        graphics.drawString(string, x, y, anchor);
    }

    public static void drawImage(Graphics graphics, Image image, int x, int y, int anchor) {
        // A null image is skipped without error.
        if (image != null) {
            graphics.drawImage(image, x, y, anchor);
        }
    }

    /**
     * (n, n2) is the anchor point, (n3, n4) the top-left of the source cell inside the image, n5 ×
     * n6 the cell size and n7 the MIDP anchor; a null image or a size that is not positive draws
     * nothing.
     */
    public static void drawImageAligned(Graphics graphics, Image image, int n, int n2, int n3, int n4, int n5, int n6, int n7) {
        if (image == null || n5 <= 0 || n6 <= 0) {
            return;
        }
        // The current clip is saved because setClip replaces it rather than intersecting with it,
        // and it is restored after drawing.
        int n8 = graphics.getClipX();
        int n9 = graphics.getClipY();
        int n10 = graphics.getClipWidth();
        int n11 = graphics.getClipHeight();
        int n12 = image.getWidth();
        int n13 = image.getHeight();
        int n14 = 0;
        int n15 = 0;
        int n16 = 0;
        int n17 = 0;
        // For each anchor, n14/n15 hold the image's own anchor offset and n16/n17 the cell's. For
        // example, 3 is HCENTER|VCENTER, so both are halved, and 40 is RIGHT|BOTTOM, so both are
        // full. Unlisted anchors such as 20 (LEFT|TOP) keep all four at 0.
        switch (n7) {
            case 3: {
                n14 = n12 >> 1;
                n15 = n13 >> 1;
                n16 = n5 >> 1;
                n17 = n6 >> 1;
                break;
            }
            case 6: {
                n15 = n13 >> 1;
                n17 = n6 >> 1;
                break;
            }
            case 10: {
                n14 = n12;
                n15 = n13 >> 1;
                n16 = n5;
                n17 = n6 >> 1;
                break;
            }
            case 17: {
                n14 = n12 >> 1;
                n16 = n5 >> 1;
                break;
            }
            case 33: {
                n14 = n12 >> 1;
                n15 = n13;
                n16 = n5 >> 1;
                n17 = n6;
                break;
            }
            case 40: {
                n14 = n12;
                n15 = n13;
                n16 = n5;
                n17 = n6;
                break;
            }
            case 24: {
                n14 = n12;
                n16 = n5;
                break;
            }
            case 36: {
                n15 = n13;
                n17 = n6;
                break;
            }
        }
        graphics.setClip(n - n16, n2 - n17, n5, n6);
        // Adding n14 and n15 cancels the offset that drawImage applies for n7, so the image's left
        // edge lands at clipX - n3 and source column n3 sits on the clip's edge. Example: anchor 3
        // with a 10×12 cell at (50,40) and n3 = 20 gives clip x 45 and image left 25.
        graphics.drawImage(image, n - n3 - n16 + n14, n2 - n4 - n17 + n15, n7);
        graphics.setClip(n8, n9, n10, n11);
    }

    public static void drawImageRotated(Graphics graphics, Image image, int x, int y, byte orientation, int anchor) {
        if (image != null) {
            graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Painter.toTransform(orientation), x, y, anchor);
        }
    }

    public static void drawImageRegionRotated(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height, byte orientation, int anchor) {
        // A null image or an empty or negative region is skipped before drawRegion is called.
        if (image == null || width <= 0 || height <= 0) {
            return;
        }
        graphics.drawRegion(image, srcX, srcY, width, height, Painter.toTransform(orientation), x, y, anchor);
    }

    /**
     * Draws the absolute value of n with one image cell per digit. Each glyph is n4 wide and n5
     * tall, digit d is taken from x = n4 × d in the strip, and digits advance n4 + 2 px, starting
     * from (n2, n3) anchored by n7.
     */
    public static void drawNumber(Graphics graphics, Image image, int n, int n2, int n3, int n4, int n5, int n6, boolean bl, int n7) {
        int n8 = Math.abs(n);
        String string = Integer.toString(n8);
        int n9 = string.length();
        // Moves the start back by the full run width n9 × (n4 + 2), or half of it, as the anchor
        // requires. For example, 305 with n4 = 8 is 3 digits and 30 px, so anchor 3 moves x left
        // by 15 and y up by n5 / 2.
        switch (n7) {
            case 3: {
                n2 -= n9 * (n4 + 2) >> 1;
                n3 -= n5 >> 1;
                break;
            }
            case 6: {
                n3 -= n5 >> 1;
                break;
            }
            case 10: {
                n2 -= n9 * (n4 + 2);
                n3 -= n5 >> 1;
                break;
            }
            case 17: {
                n2 -= n9 * (n4 + 2) >> 1;
                break;
            }
            case 33: {
                n3 -= n5;
                n2 -= n9 * (n4 + 2) >> 1;
                break;
            }
            case 36: {
                n3 -= n5;
                break;
            }
            case 40: {
                n3 -= n5;
                n2 -= n9 * (n4 + 2);
                break;
            }
            case 24: {
                n2 -= n9 * (n4 + 2);
                break;
            }
        }
        int n10 = 0;
        while (n10 < string.length()) {
            // Subtracting 48 turns '0'–'9' into 0–9. Each cell is drawn with anchor 0x14
            // (LEFT|TOP) because the position has already been adjusted.
            Painter.drawImageAligned(graphics, image, n2, n3, n4 * (string.charAt(n10) - 48), 0, n4, n5, 0x14);
            n2 += n4 + 2;
            ++n10;
        }
    }

    public static void fillRGBA(Graphics graphics, int x, int y, int width, int height, int rgb, int alpha) {
        // Puts alpha into the top byte of the colour; alpha is meant to be 0–255.
        int color = (alpha << 24) | rgb;
    
        // Eğer alpha tam opak ise, normal fillRect kullan
        if ((color & 0xFF000000) == 0xFF000000) {
            // Fully opaque: setColor ignores the top byte, so a plain fillRect is enough.
            fillBox(graphics, x, y, width, height, color);
        } 
        // Eğer alpha değeri 0 değilse, ARGB destekli çizim yap
        else if ((color & 0xFF000000) != 0) {
            // Partial alpha builds one ARGB int per pixel of the area (width × height of them) and
            // blends it in with drawRGB; alpha 0 matches neither branch and draws nothing.
            int[] rgbArray = new int[width * height];
            for (int i = 0; i < rgbArray.length; i++) {
                rgbArray[i] = color;
            }
            graphics.drawRGB(rgbArray, 0, width, x, y, width, height, true);
        }
    }
    

}
