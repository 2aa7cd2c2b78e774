/*
 * A list item that shows one image at its position, sized to the image; with a null image it keeps
 * its size and draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CustomImageItem extends BaseItem {
    public Image image;

    public CustomImageItem(Image image) {
        this.image = image;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    public void drawText(Graphics g) {
        if (image != null) {
            g.drawImage(image, x, y, 0);
        }
    }
}
