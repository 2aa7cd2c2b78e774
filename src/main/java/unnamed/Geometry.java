package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Helpers of the community screens: list rows, text, the unread-message store and drawing.
 */
public final class Geometry {
    /**
     * Every record of this store holds one message id as UTF-8 bytes.
     */
    private static final String UNREAD_STORE = "unreadMessages";

    public static void log(String text) {
        if (GameState.debugMode) {
            System.out.println(text);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // a drag that has not left the square around its start
    public static boolean withinBounds(int x, int y, int x0, int y0) {
        // The square reaches 5 pixels each way with the edge included, so it is 11 pixels across.
        return Math.abs(x - x0) <= 5 && Math.abs(y - y0) <= 5;
    }

    public static TextAreaListItem createEmptyItem(int width, int pad) {
        return createNoticeItem(width, pad, "Список пуст");
    }

    public static TextAreaListItem createNoticeItem(int width, int pad, String text) {
        TextAreaListItem row = new TextAreaListItem();
        row.alignment = 2;
        row.width = width;
        ListEntry entry = new ListEntry();
        entry.leftPadding = pad;
        entry.topPadding = 2;
        entry.rowSpacing = 2;
        entry.font = Layout.normalFont;
        // This first layout comes before the wrap width below is read from row.leftOffset.
        row.layout(entry);
        // For example, width 240 and pad 6 with no left offset wrap the text at 228 pixels.
        String[] lines = GameUtils.wrapText(text, entry.font, width - 2 * pad - row.leftOffset);
        for (int i = 0; i < lines.length; i++) {
            entry.addLabel(lines[i], 0);
        }
        row.layout(entry);
        return row;
    }

    public static void addPager(Component2 list, int width, int totalPages, int currentPage) {
        // No pager row is added for a single page or for none.
        if (totalPages <= 1) {
            return;
        }
        TextAreaListItem row = new TextAreaListItem();
        row.alignment = 1;
        row.width = list.innerWidth;
        ListEntry entry = new ListEntry();
        entry.leftPadding = width / 40;
        entry.topPadding = 2;
        entry.rowSpacing = 2;
        entry.font = Layout.normalFont;
        row.layout(entry);
        // For example, page 2 of 5 reads "2/5 ".
        entry.addLabel(currentPage + "/" + totalPages + " ", 0);
        String[] labels = {"Назад", "Далее"};
        // "Назад" shows only after page 1 and "Далее" only before the last page, so page 1 of 3
        // shows "Далее" alone.
        boolean[] shown = {currentPage > 1, currentPage < totalPages};
        for (int i = 0; i < 2; i++) {
            if (shown[i]) {
                BaseItem button = new BaseItem(5876190, labels[i], entry.font);
                entry.appendItem(button);
                // The shift comes after appendItem, which has already put the button flush after
                // the previous item.
                button.x += 10;
                entry.focusables.addElement(button);
            }
        }
        // The pager row starts unfocused, with its first button preselected.
        entry.active = false;
        entry.select(0);
        row.layout(entry);
        list.addItem(row);
        row.layout(entry);
    }

    // server time yyyyMMddHHmmss to dd.MM HH:mm
    public static String formatTime(String time) {
        // A null or shorter string is returned unchanged; the seconds are dropped.
        if (time == null || time.length() < 12) {
            return time;
        }
        return time.substring(6, 8) + "." + time.substring(4, 6) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
    }

    public static String fitText(String text, int width, Font font) {
        if (font.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        // The text loses one character at a time; if nothing fits, the result is "..." alone.
        while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    // message id -> Integer record id of the unread-message store
    public static Hashtable loadRecordIndex() {
        Hashtable index = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                int recordId = e.nextRecordId();
                // A duplicate id keeps the later record id. On any failure, the ids read so far
                // are returned.
                index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
            }
            e.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public static void saveRecord(String id) {
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            byte[] data = id.getBytes("UTF-8");
            // Every call adds a new record, even for an id that is already stored.
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecord(int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
            store.deleteRecord(recordId);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawHighlight(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static Image createBackground(int w, int h) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        for (int y = 0; y < h; y++) {
            // The shade runs from 255 at the top toward 216 at the bottom; for h = 100 the last
            // line is 255 - 39 = 216.
            int c = 255 - y * 40 / h;
            g.setColor(c - 20, c - 8, c);
            g.drawLine(0, y, w, y);
        }
        return image;
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(3315412);
        // These are two nested one-pixel outlines, and the outer one covers exactly w by h pixels.
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }
}
