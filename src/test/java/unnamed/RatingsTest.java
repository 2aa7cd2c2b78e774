/*
 * Walks the rating tree from screen id 1: root rows open a child list or a rank page, single-list
 * or two-tab, whose rows carry the server's ranking. Each test starts from a rebuilt root through
 * ratings, which returns the screen's first component, its list.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// RatingScreen and the rank pages as GameState builds them, against the stand-in's rating tree.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RatingsTest extends CommunityCase {
    static Component2 ratings() throws Exception {
        return (Component2) show(1, RatingScreen.class).components.elementAt(0);
    }

    @Test
    public void a_treeListsChildrenAndOpensLeaves() throws Exception {
        Component2 list = ratings();
        assertEquals(2, list.items.size());
        assertEquals("Общий рейтинг", text(list, 0, 0));
        press(DOWN, FIRE);
        list = (Component2) GameState.screens[0].components.elementAt(0);
        assertEquals("Осенний турнир", text(list, 0, 0));
        assertEquals(2, list.items.size());
        press(FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankSinglePage);
        assertEquals("11", RankSinglePage.levelCode);
        ratings();
        press(FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankDoublePage);
    }

    @Test
    public void b_singlePageRowsPagerAndOwnRow() throws Exception {
        ratings();
        press(DOWN, FIRE, DOWN, FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankSinglePage);
        RankSinglePage page = (RankSinglePage) GameState.screens[0];
        assertEquals("Зимний турнир", page.title);
        assertEquals(11, page.listView.items.size());
        // Row items are the position and name, an image, the score and a button label; positions
        // count from 1 in the server's score order.
        assertEquals("1. Olga", text(page.listView, 0, 0));
        assertTrue(row(page.listView, 0).items.elementAt(1) instanceof CustomImageItem);
        assertEquals("Счет: 330", text(page.listView, 0, 2));
        assertEquals("Вызов", text(page.listView, 0, 3));
        for (int i = 0; i < 10; i++) {
            press(DOWN);
        }
        press(FIRE);
        pause(300);
        waitFor(() -> GameState.screens[1] == null);
        // Ten DOWN presses are expected to reach the pager row, whose FIRE loads page 2; the
        // server starts that page at record 10, so it begins at position 11.
        assertEquals("11. Oleg", text(page.listView, 0, 0));
        ratings();
        press(DOWN, FIRE, FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankSinglePage);
        page = (RankSinglePage) GameState.screens[0];
        assertEquals("3. player1", text(page.listView, 2, 0));
        // player1's own row, third in this ranking, is expected to have no focusable items, unlike
        // the rows of other players.
        assertEquals(0, row(page.listView, 2).focusables.size());
    }

    @Test
    public void c_doublePageTabs() throws Exception {
        ratings();
        press(FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankDoublePage);
        RankDoublePage page = (RankDoublePage) GameState.screens[0];
        assertEquals("Общий рейтинг", page.title);
        assertEquals("1. Olga", text(page.firstList, 0, 0));
        assertEquals(11, page.firstList.items.size());
        press(RIGHT);
        pause(300);
        // The second tab's list stays null until RIGHT loads it, so the wait covers both the popup
        // and the list; the list comes back active on its first row.
        waitFor(() -> GameState.screens[1] == null && page.secondList != null);
        assertEquals("2. Masha", text(page.secondList, 0, 0));
        assertTrue(page.secondList.active);
        assertEquals(0, page.secondList.selectedIndex);
        // UP is expected to move off the list so that LEFT switches tab, and one DOWN returns to
        // the first row before the ten that reach the pager.
        press(UP, LEFT);
        pause(300);
        waitFor(() -> GameState.screens[1] == null);
        press(DOWN);
        for (int i = 0; i < 10; i++) {
            press(DOWN);
        }
        press(FIRE);
        pause(300);
        waitFor(() -> GameState.screens[1] == null);
        assertEquals("11. player1", text(page.firstList, 0, 0));
    }

    @Test
    public void d_backGoesUpTheTree() throws Exception {
        ratings();
        press(FIRE);
        waitFor(() -> GameState.screens[0] instanceof RankDoublePage);
        press(RIGHT_SOFT);
        waitFor(() -> GameState.screens[0] instanceof RatingScreen);
        press(RIGHT_SOFT);
        waitFor(() -> GameState.screens[0] instanceof GameScreen);
    }
}
