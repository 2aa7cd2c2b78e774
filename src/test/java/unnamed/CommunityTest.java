/*
 * Drives MainMidlet through key presses and taps, checking screens, focus and parsed answers.
 * Tests run in name order and most begin by showing the screen they need; z_ runs last because it
 * ends the midlet. screens[0] is the current screen, and screens[1] holds an overlay such as the
 * main menu, the loading notice or a dialog.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import app.ui.GameCanvas2;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// MainMidlet against the server stand-in; the last test leaves it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest extends CommunityCase {
    @Test
    public void a_startLogsInAndShowsHome() throws Exception {
        assertEquals("player1", GameState.currentUser.name);
        assertEquals("Новичок", GameState.currentUser.rank);
        assertEquals("player1", GameState.statusText);
        ListEntry page = (ListEntry) GameState.screens[0].components.elementAt(0);
        assertEquals("Счет: " + GameState.currentUser.score, ((BaseItem) page.items.elementAt(3)).text);
        assertArrayEquals(new String[]{"Меню", "В игру"}, GameState.screens[0].softKeys);
    }

    @Test
    public void b_mainMenuMovesInItsGridAndOpensScreens() throws Exception {
        // The left soft key on home opens the main menu as an overlay, with home's soft keys
        // turning into «Назад» and an empty label.
        show(0, GameScreen.class);
        press(LEFT_SOFT);
        assertTrue(GameState.screens[1] instanceof MainMenuScreen);
        assertArrayEquals(new String[]{"Назад", ""}, GameState.screens[0].softKeys);
        Component2 grid = (Component2) GameState.screens[1].components.elementAt(0);
        // The grid starts on 4; UP reaches 1 and two DOWNs from 1 reach 7, so a row is three cells
        // wide.
        assertEquals(4, grid.selectedIndex);
        press(UP);
        assertEquals(1, grid.selectedIndex);
        // FIRE on cell 1 keeps the menu open.
        press(FIRE);
        assertTrue(GameState.screens[1] instanceof MainMenuScreen);
        press(DOWN, DOWN);
        assertEquals(7, grid.selectedIndex);
        // From 7, UP gives 4 and LEFT gives 3; the second LEFT stays on 3 at the row's left edge.
        press(UP, LEFT, LEFT);
        assertEquals(3, grid.selectedIndex);
        press(LEFT_SOFT);
        assertNull(GameState.screens[1]);
        assertArrayEquals(new String[]{"Меню", "В игру"}, GameState.screens[0].softKeys);
        // Reopening the menu and moving from 4 to 1 to 0 before FIRE replaces home with
        // RatingScreen and clears the overlay.
        press(LEFT_SOFT, UP, LEFT, FIRE);
        waitFor(() -> GameState.screens[0] instanceof RatingScreen);
        assertNull(GameState.screens[1]);
    }

    @Test
    public void c_tapsOnSoftKeyLabelsAct() throws Exception {
        show(0, GameScreen.class);
        // Expects x 10, y 310 to fall in the left third of the bottom 25 rows that KeyState
        // checks; the first tap opens the menu and the second closes it.
        tap(10, 310);
        waitFor(() -> GameState.screens[1] instanceof MainMenuScreen);
        tap(10, 310);
        waitFor(() -> GameState.screens[1] == null);
    }

    @Test
    public void d_screenSwitchingByIdKeepsScreenForUnknownId() throws Exception {
        show(1, RatingScreen.class);
        BasePanel rating = GameState.screens[0];
        // Id 2 is consumed, since nextScreen goes back to -1, but the rating screen and screenId 1
        // stay in place.
        GameState.controller.nextScreen = 2;
        waitFor(() -> GameState.controller.nextScreen == -1);
        // The pause lets any late switch show up before the checks.
        pause(200);
        assertSame(rating, GameState.screens[0]);
        assertEquals(1, GameState.controller.screenId);
        press(RIGHT_SOFT);
        waitFor(() -> GameState.screens[0] instanceof GameScreen);
    }

    @Test
    public void e_keysGoToThePopup() throws Exception {
        show(1, RatingScreen.class);
        Component2 list = (Component2) GameState.screens[0].components.elementAt(0);
        GameState.showLoading();
        assertEquals("Загрузка...", GameState.screens[1].title);
        // While the loading popup is up, DOWN does not reach the list.
        press(DOWN);
        assertEquals(0, list.selectedIndex);
        GameState.hideLoading();
        ConfirmDialog dialog = new ConfirmDialog(GameState.screens[0]);
        GameState.screens[1] = dialog;
        // The same holds with a ConfirmDialog as popup, which the right soft key then closes.
        press(DOWN);
        assertEquals(0, list.selectedIndex);
        press(RIGHT_SOFT);
        assertNull(GameState.screens[1]);
        assertTrue(GameState.screens[0] instanceof RatingScreen);
    }

    @Test
    public void f_answersAreParsed() throws Exception {
        Vector friends = GameState.fetchFriends(2, 10);
        // Asking for page 2 of friends at 10 per page reports page 2 of 2 with one entry.
        assertEquals(2, GameState.totalPages);
        assertEquals(2, GameState.currentPage);
        FriendInfo f = (FriendInfo) friends.elementAt(0);
        assertEquals(1, friends.size());
        assertEquals("8 Sasha Любитель 70 15 avatar/a1", f.id + " " + f.name + " " + f.rank + " " + f.score + " " + f.position + " " + f.avatar);
        assertFalse(GameState.requestDelete("no-such-message"));
        assertEquals("1", GameState.loadRecord(10, "nobody")[0]);
        assertEquals("0", GameState.loadRecord(10)[0]);
        assertNull(GameState.screens[1]);
    }

    @Test
    public void g_keyTappedWithinAFrameActsAndAHeldKeyActsOnce() throws Exception {
        show(0, GameScreen.class);
        // Key events go straight to the canvas so press and release timing can be controlled.
        GameCanvas2 canvas = (GameCanvas2) current();
        canvas.keyPressed(LEFT_SOFT);
        canvas.keyReleased(LEFT_SOFT);
        waitFor(() -> GameState.screens[1] instanceof MainMenuScreen);
        Component2 grid = (Component2) GameState.screens[1].components.elementAt(0);
        canvas.keyPressed(UP);
        pause(400);
        // A held UP moves the grid once, from 4 to 1, while repeatCount shows the hold kept being
        // counted.
        assertEquals(1, grid.selectedIndex);
        assertTrue(GameCanvas2.repeatCount > 0);
        canvas.keyReleased(UP);
        pause(200);
        press(LEFT_SOFT);
        assertNull(GameState.screens[1]);
    }

    @Test
    public void z_backOnHomeEndsTheMidlet() throws Exception {
        show(0, GameScreen.class);
        // The right soft key on home ends the midlet; waitFor polls until its context is gone.
        press(RIGHT_SOFT);
        waitFor(() -> MIDletBridge.getMIDletContext(GameState.midlet) == null);
    }
}
