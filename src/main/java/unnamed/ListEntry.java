/*
 * Lays out a row's labels and items line by line and moves a highlight among the items the caller
 * puts into focusables. addLabel opens a new line below the tallest item of the previous one,
 * addSubLabel right-aligns an item on the current line, and appendItem continues the current line
 * after the last item. Each of them goes through place, which records the line height and grows
 * contentHeight. Items are focusable only if the caller adds them to focusables, as RankDoublePage
 * does for «Вызов».
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One row's content: lines of labels and items, some of them focusable.
 */
public class ListEntry extends Component2 {
    public int leftPadding;
    public int indent;
    public int topPadding;
    public int rowSpacing;
    public Vector focusables = new Vector();
    private int lineY;
    private int lineHeight;

    {
        // Starts on the first focusable; refreshSelection pulls the index back into range when
        // focusables is shorter.
        selectedIndex = 0;
    }

    public BaseItem addLabel(String text, int color) {
        if (items.size() > 0) {
            // Example: with rowSpacing 2, a line at y 2 whose tallest item is 14 high puts the
            // next line at y 18.
            lineY += lineHeight + rowSpacing;
        } else {
            lineY = topPadding;
        }
        lineHeight = 0;
        BaseItem item = new BaseItem(color, text, font);
        item.x = leftPadding + indent;
        place(item);
        return item;
    }

    public BaseItem addSubLabel(String text, int color) {
        BaseItem item = new BaseItem(color, text, font);
        item.x = width - item.width - leftPadding;
        place(item);
        return item;
    }

    public void appendItem(BaseItem item) {
        // Needs at least one item already placed; the new item starts right where the last one
        // ends, on the same line.
        BaseItem last = (BaseItem) items.lastElement();
        item.x = last.x + last.width;
        place(item);
    }

    private void place(BaseItem item) {
        item.y = lineY;
        lineHeight = Math.max(lineHeight, item.height);
        // topPadding is counted again below the last line, so the content is padded equally above
        // and below.
        contentHeight = lineY + lineHeight + topPadding;
        addItem(item);
    }

    public void setRowHeight(int h) {
        height = h;
    }

    public BaseItem getSelected() {
        if (selectedIndex < 0 || selectedIndex >= focusables.size()) {
            return null;
        }
        return (BaseItem) focusables.elementAt(selectedIndex);
    }

    public void refreshSelection() {
        // If focusables is empty this sets -1, and the next check leaves -1 because nothing can be
        // selected.
        if (selectedIndex >= focusables.size()) {
            selectedIndex = focusables.size() - 1;
        }
        if (selectedIndex < 0 && focusables.size() > 0) {
            selectedIndex = 0;
        }
    }

    protected void onKey() {
        int key = key();
        // Keys 2 and 5 step the highlight one back or one forward among focusables, with the wrap
        // flag deciding what happens at the ends.
        if ((key == 2 || key == 5) && focusables.size() > 0) {
            select(ScrollMath.clampScroll(wrap, selectedIndex, key == 2 ? -1 : 1, 1, focusables.size()));
        }
    }

    public void draw(Graphics g) {
        BaseItem item = getSelected();
        if (active && item != null) {
            // The highlight reaches 2 pixels past the selected item on each side.
            Geometry.drawHighlight(g, 0xFFE080, x + item.x - 2, y + item.y, item.width + 4, item.height);
        }
        super.draw(g);
    }

    public void onEnter() {
        int i = itemAtPointer();
        // A tap moves the highlight only when it lands on a focusable item; indexOf maps that item
        // to its place in focusables.
        if (i >= 0 && focusables.indexOf(items.elementAt(i)) >= 0) {
            select(focusables.indexOf(items.elementAt(i)));
        }
    }
}
