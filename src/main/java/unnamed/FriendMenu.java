/*
 * List whose rows are stacked top to bottom. It draws a highlight behind the selected row and
 * hands keys to that row's text entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The screens' scrolling list of rows; only the selected row's entry takes keys.
 */
public class FriendMenu extends Component2 {
    public void addItem(BaseItem item) {
        super.addItem(item);
        stack();
    }

    // rows one under the other, by height
    private void stack() {
        // Example: row heights 20 and 30 give y 0 and y 20, and contentHeight 50.
        contentHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            BaseItem item = (BaseItem) items.elementAt(i);
            item.x = 0;
            item.y = contentHeight;
            contentHeight += item.height;
        }
    }

    public void refreshSelection() {
        // Restacked first so the scroll in super uses current row positions; nested is then set
        // only for the selected TextAreaListItem, and only while active.
        stack();
        super.refreshSelection();
        nested = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof TextAreaListItem) {
                ListEntry entry = ((TextAreaListItem) items.elementAt(i)).textItem;
                entry.active = active && i == selectedIndex;
                if (entry.active) {
                    nested = entry;
                }
            }
        }
    }

    public void draw(Graphics g) {
        BaseItem item = getSelected();
        if (active && item != null) {
            // The highlight is placed in screen terms and drawn before the items, so they paint
            // over it.
            Geometry.drawHighlight(g, 0xB8D8F0, x, y + item.y - scrollY, width, item.height);
        }
        super.draw(g);
    }
}
