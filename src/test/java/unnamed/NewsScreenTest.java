/*
 * Drives the messages screen, id 6, through its own and system tabs and the view screen their rows
 * open. The unread mark of m2 lives in the client's record index from Geometry.loadRecordIndex: a_
 * checks that it outlasts a rebuilt screen, b_ that viewing clears it, and c_ deletes m1 on the
 * server, so the order matters.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// NewsScreen as GameState builds it, against the stand-in: m1 (read, Masha) and m2 (new, Petya).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewsScreenTest extends CommunityCase {
    static NewsScreen news() throws Exception {
        return (NewsScreen) show(6, NewsScreen.class);
    }

    @Test
    public void a_ownMessagesWithUnreadMarkKeptOverRestart() throws Exception {
        NewsScreen s = news();
        assertEquals(2, s.ownList.items.size());
        assertEquals("Masha", text(s.ownList, 0, 0));
        assertEquals("01.12 09:30", text(s.ownList, 0, 1));
        assertEquals("Просмотр", text(s.ownList, 0, 3));
        assertTrue(text(s.ownList, 0, 2).endsWith("..."));
        assertTrue(row(s.ownList, 1).items.elementAt(1) instanceof CustomImageItem);
        assertTrue(Geometry.loadRecordIndex().containsKey("m2"));
        press(DOWN, DOWN, RIGHT, FIRE);
        assertTrue(GameState.screens[1] instanceof ConfirmDialog);
        press(RIGHT_SOFT);
        s = news();
        // The server marks every message it sends as read, so after the first fetch it reports m2
        // with status 0; status 1 after the rebuild can only come from the client's record of m2.
        assertEquals(1, ((MessageRecord) NewsScreen.messages.elementAt(1)).status);
        assertTrue(row(s.ownList, 1).items.elementAt(1) instanceof CustomImageItem);
    }

    @Test
    public void b_viewShowsWholeMessageAndMarksItRead() throws Exception {
        NewsScreen s = news();
        press(DOWN, DOWN, FIRE);
        waitFor(() -> GameState.screens[0] instanceof MessageViewScreen);
        ListEntry page = (ListEntry) GameState.screens[0].components.elementAt(0);
        assertEquals("Petya", ((BaseItem) page.items.elementAt(0)).text);
        assertEquals("03.12 18:45", ((BaseItem) page.items.elementAt(1)).text);
        assertTrue(page.items.size() > 3);
        press(RIGHT_SOFT);
        waitFor(() -> GameState.screens[0] instanceof NewsScreen && GameState.screens[0] != s);
        assertFalse(Geometry.loadRecordIndex().containsKey("m2"));
        assertEquals(0, ((MessageRecord) NewsScreen.messages.elementAt(1)).status);
    }

    @Test
    public void c_deleteAsksThenRemovesTheRow() throws Exception {
        NewsScreen s = news();
        press(DOWN, RIGHT, FIRE);
        assertTrue(GameState.screens[1] instanceof ConfirmDialog);
        press(RIGHT_SOFT);
        assertEquals(2, s.ownList.items.size());
        press(FIRE, FIRE);
        // Records start with the id and a bar, so m1| matches only the deleted message's own line.
        assertFalse(ask("messages", "user=player1").contains("m1|"));
        assertEquals(1, s.ownList.items.size());
        assertEquals("Petya", text(s.ownList, 0, 0));
        // LEFT moves back to the item that opens the view, on m2, now the only row.
        press(LEFT, FIRE);
        waitFor(() -> GameState.screens[0] instanceof MessageViewScreen);
        assertEquals("m2", MessageViewScreen.message.id);
        news();
        // Deleting the last message is expected to leave a row with alignment 2 selected.
        press(DOWN, RIGHT, FIRE, FIRE);
        loaded();
        assertEquals(2, ((NewsScreen) GameState.screens[0]).ownList.getSelected().alignment);
    }

    @Test
    public void d_systemMessagesLatestThenAll() throws Exception {
        NewsScreen s = news();
        // The server answers with only the newest system message when asked with details 0. The
        // tab is expected to show two rows at first, and three after FIRE on its second row.
        press(RIGHT);
        loaded();
        assertEquals(2, s.sysList.items.size());
        assertTrue(text(s.sysList, 0, 2).startsWith("Сервер будет"));
        press(DOWN, DOWN, FIRE);
        loaded();
        assertEquals(3, s.sysList.items.size());
        press(DOWN, FIRE);
        waitFor(() -> GameState.screens[0] instanceof MessageViewScreen);
        assertEquals(1, MessageViewScreen.source);
        // The server names Система as the sender of every system message.
        assertEquals("Система", ((BaseItem) ((ListEntry) GameState.screens[0].components.elementAt(0)).items.elementAt(0)).text);
    }

    @Test
    public void e_messageButtonOpensFriends() throws Exception {
        news();
        press(UP, FIRE);
        waitFor(() -> GameState.screens[0] instanceof FriendsScreen);
    }
}
