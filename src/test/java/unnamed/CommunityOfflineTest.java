/*
 * Starts MainMidlet with no server. It checks the offline notice that shows over home and the
 * fallback answers from GameState. It then checks that the right soft key still ends the midlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommunityOfflineTest {
    @Test
    public void serverDownShowsNoticeAndHomeStillLeaves() throws Exception {
        start("MainMidlet", false);
        waitFor(() -> GameState.screens[0] instanceof GameScreen && GameState.screens[1] != null);
        assertEquals("Нет связи с сервером", GameState.screens[1].title);
        assertFalse(GameState.isAvailable());
        assertArrayEquals(new String[]{"-1"}, GameState.loadRecord(10, "player1"));
        assertEquals(0, GameState.fetchFriends(1, 10).size());
        press(RIGHT_SOFT);
        waitFor(() -> MIDletBridge.getMIDletContext(GameState.midlet) == null);
    }
}
