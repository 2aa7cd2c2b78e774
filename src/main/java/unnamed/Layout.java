/*
 * Shared fonts and the header and soft-key bar height that screens read while laying out text;
 * each field is public, static and can be reassigned at run time.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Layout {
    public static Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    // height of the header and of the soft-key bar
    public static int margin = 25;
}
