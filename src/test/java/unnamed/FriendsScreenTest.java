/*
 * Drives the friends screen, id 5, through its friends and requests tabs, and checks what it shows
 * against direct queries to the server. Each test rebuilds the screen through friends, but the
 * server's data carries over in name order: c_ removes Petya, d_ accepts Vanya and ignores Kolya,
 * and e_ sends a request to Olga. Confirm dialogs sit in GameState.screens[1], where message reads
 * their first line.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// FriendsScreen as GameState builds it, against the stand-in, whose data the tests change in turn.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsScreenTest extends CommunityCase {
    static FriendsScreen friends() throws Exception {
        return (FriendsScreen) show(5, FriendsScreen.class);
    }

    /**
     * If the popup slot is empty or holds another kind of panel, Field.get throws and the test
     * fails there.
     */
    static String message() throws Exception {
        Field f = ConfirmDialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        return ((String[]) f.get(GameState.screens[1]))[0];
    }

    @Test
    public void a_listPagesRowsAndKeys() throws Exception {
        FriendsScreen s = friends();
        assertEquals(11, s.friendsMenu.items.size());
        assertEquals("Masha", text(s.friendsMenu, 0, 0));
        assertEquals("Мастер540", text(s.friendsMenu, 0, 1));
        assertEquals("Отправить", text(s.friendsMenu, 0, 2));
        // Two DOWN presses are expected to select row 1, and two RIGHT presses item 2 inside it,
        // so the list's index and the row's own index are checked apart.
        press(DOWN, DOWN, RIGHT, RIGHT);
        assertEquals(1, s.friendsMenu.selectedIndex);
        assertEquals(2, ((TextAreaListItem) s.friendsMenu.getSelected()).textItem.selectedIndex);
        press(UP, UP, UP);
        assertTrue(((Button) field(s, "inviteButton")).confirmOnly);
        press(DOWN, DOWN);
        for (int i = 0; i < 10; i++) {
            press(DOWN);
        }
        // From the button, twelve DOWN presses in all reach the row with alignment 1, whose FIRE
        // loads the next page; loaded waits for its popup to close.
        assertEquals(1, s.friendsMenu.getSelected().alignment);
        press(FIRE);
        loaded();
        assertEquals(2, s.friendsMenu.items.size());
        assertEquals("Sasha", text(s.friendsMenu, 0, 0));
        assertEquals("Назад", text(s.friendsMenu, 1, 1));
    }

    @Test
    public void b_viewOpensTheFriendsHomeAndBack() throws Exception {
        friends();
        press(DOWN, RIGHT, FIRE);
        waitFor(() -> GameState.screens[0] instanceof GameScreen);
        assertEquals("Домашняя друга", GameState.screens[0].title);
        assertEquals("Masha", FriendDetail.friend.name);
        press(RIGHT_SOFT);
        waitFor(() -> GameState.screens[0] instanceof FriendsScreen);
    }

    @Test
    public void c_deleteAsksThenRemovesOnServer() throws Exception {
        FriendsScreen s = friends();
        press(DOWN, DOWN, RIGHT, RIGHT, FIRE);
        assertEquals("Подтверждаете удаление?", message());
        press(RIGHT_SOFT);
        assertNull(GameState.screens[1]);
        assertEquals(11, s.friends.size() + 1);
        // The selection stays on the delete button, so FIRE reopens the dialog and the next FIRE
        // confirms it.
        press(FIRE);
        assertTrue(GameState.screens[1] instanceof ConfirmDialog);
        press(FIRE);
        loaded();
        // size=20 asks for one page big enough for every friend, where the server's default is 10,
        // so a missing name means deleted rather than paged out.
        assertFalse(ask("friends", "user=player1\nsize=20").contains("Petya"));
        assertNotEquals("Petya", text(s.friendsMenu, 1, 0));
    }

    @Test
    public void d_requestsAcceptAndRefuse() throws Exception {
        FriendsScreen s = friends();
        press(RIGHT);
        loaded();
        assertEquals(2, s.requestsMenu.items.size());
        assertEquals("Vanya", text(s.requestsMenu, 0, 0));
        press(DOWN, FIRE);
        loaded();
        assertEquals(1, s.requestsMenu.items.size());
        assertTrue(ask("friends", "user=player1\nsize=20").contains("Vanya"));
        press(RIGHT, FIRE);
        assertEquals("Подтверждаете игнор?", message());
        press(FIRE);
        loaded();
        // The server's requests answer for a user lists who sent requests to that user, so Kolya's
        // absence shows the ignore reached it.
        assertFalse(ask("requests", "user=player1").contains("Kolya"));
        assertEquals(2, s.requestsMenu.getSelected().alignment);
        press(FIRE, LEFT, RIGHT);
        assertNull(GameState.screens[1]);
        assertSame(s, GameState.screens[0]);
    }

    @Test
    public void e_requestFormSendsToAKnownPlayerOnly() throws Exception {
        friends();
        press(UP, FIRE);
        waitFor(() -> GameState.screens[0] instanceof NameRequest);
        NameRequest form = (NameRequest) GameState.screens[0];
        type(form, "Nobody");
        press(DOWN, DOWN, FIRE);
        waitFor(() -> GameState.screens[0] instanceof FriendsScreen);
        // The server refuses a request to an unknown name; the form is expected to return to the
        // friends screen with screenId 53, and nextScreen 52 reopens it.
        assertEquals(53, GameState.controller.screenId);
        GameState.controller.nextScreen = 52;
        waitFor(() -> GameState.screens[0] instanceof NameRequest);
        form = (NameRequest) GameState.screens[0];
        type(form, "Olga");
        press(DOWN);
        type(form, "Привет!");
        press(DOWN, FIRE);
        waitFor(() -> GameState.screens[0] instanceof FriendsScreen);
        assertTrue(ask("requests", "user=Olga").contains("player1"));
        assertFalse(ask("requests", "user=Nobody").contains("player1"));
    }

    // FIRE on the selected field opens its TextBox; the text is typed and OK pressed
    static void type(NameRequest form, String text) throws Exception {
        press(FIRE);
        TextBox box = (TextBox) current();
        box.setString(text);
        // commandAction is called directly with the form's private ok Command, as a press on OK
        // would call it.
        form.commandAction((Command) field(form, "ok"), box);
        waitFor(() -> current() != box);
    }
}
