/*
 * Scrolling list whose items sit at positions relative to the list; draw clips to the bounds and
 * shifts the items up by scrollY. refreshSelection keeps the index in range, marks Panel2 items
 * and scrolls the chosen item into view. The origin saved at draw time maps pointer presses and
 * releases back onto items.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of items drawn relative to its own bounds, with one selected item.
 */
public class Component2 extends Component {
    public int x;
    public int y;
    public int width;
    public int height;
    public Vector items = new Vector();
    /**
     * -1 means nothing is selected; select stores any value and refreshSelection clamps it.
     */
    public int selectedIndex = -1;
    public int innerWidth;
    public int contentHeight;
    public boolean wrap;
    /**
     * When set, this gets each key before the list moves its own selection.
     */
    public Component2 nested;
    public boolean useLastKey;
    /**
     * Pixels of content hidden above the top edge.
     */
    protected int scrollY;
    // where the list stood on screen when last drawn, for the pointer
    protected int originX;
    protected int originY;

    public void addItem(BaseItem item) {
        item.target = this;
        items.addElement(item);
    }

    public void select(int index) {
        selectedIndex = index;
        refreshSelection();
    }

    public BaseItem getSelected() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return (BaseItem) items.elementAt(selectedIndex);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        setWidth(width);
    }

    public void setWidth(int width) {
        innerWidth = width;
    }

    public void refreshSelection() {
        // An index past the end drops to the last item, or to -1 on an empty list, and -1 becomes
        // 0 only while active. Scroll example: an item at y 120 with height 30, in a list of
        // height 100 with scrollY 0, gives 150 > 100, so scrollY becomes 50.
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex < 0 && active && items.size() > 0) {
            selectedIndex = 0;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof Panel2) {
                ((Panel2) items.elementAt(i)).selected = i == selectedIndex;
            }
        }
        BaseItem item = getSelected();
        if (item != null) {
            if (item.y < scrollY) {
                scrollY = item.y;
            } else if (item.y + item.height > scrollY + height) {
                scrollY = item.y + item.height - height;
            }
        }
    }

    public void onFocus() {
        active = true;
        if (selectedIndex < 0) {
            select(0);
        }
    }

    public void handleKey() {
        onKey();
        // Action 8 also runs refresh after the move.
        if (GameCanvas2.primaryAction == 8) {
            refresh();
        }
    }

    // the key this list follows
    protected final int key() {
        return useLastKey ? GameCanvas2.primaryAction : GameCanvas2.secondaryAction;
    }

    protected void onKey() {
        if (nested != null) {
            nested.handleKey();
        }
        int key = key();
        // Key 1 steps back and key 6 steps forward by one, through ScrollMath with the wrap flag.
        if ((key == 1 || key == 6) && items.size() > 0) {
            select(ScrollMath.clampScroll(wrap, selectedIndex, key == 1 ? -1 : 1, 1, items.size()));
        }
    }

    public void draw(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // The caller's clip is saved and restored, so this narrowing lasts only for the items.
        g.clipRect(x, y, width, height);
        originX = g.getTranslateX() + x;
        originY = g.getTranslateY() + y - scrollY;
        g.translate(x, y - scrollY);
        for (int i = 0; i < items.size(); i++) {
            ((BaseItem) items.elementAt(i)).applyFont(g);
        }
        g.translate(-x, scrollY - y);
        g.setClip(cx, cy, cw, ch);
    }

    public void applyFont(Graphics g) {
        draw(g);
    }

    protected int itemAtPointer() {
        // Returns the index of the first item under the pointer, in list coordinates taken from
        // the origin of the last draw, or -1 when there is none.
        for (int i = 0; i < items.size(); i++) {
            BaseItem item = (BaseItem) items.elementAt(i);
            if (GameUtils.isInside(GameCanvas2.pointerX - originX, GameCanvas2.pointerY - originY, item.x, item.y, item.width, item.height)) {
                return i;
            }
        }
        return -1;
    }

    public void onEnter() {
        int i = itemAtPointer();
        if (i >= 0) {
            select(i);
            getSelected().onEnter();
        }
    }

    public void dispatchSoftKey() {
        int i = itemAtPointer();
        // The press already selected the item through onEnter, so a press and release on the same
        // item report it; a release on any other item does nothing.
        if (i >= 0 && i == selectedIndex) {
            if (listener != null) {
                listener.onAction(this, i);
            }
        }
    }
}
