package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.Test;

// The game with the server down, then up.
public class OnlineGameOfflineTest {
    @Test
    public void onlineShowsNoticeAndScoreIsNotAccepted() throws Exception {
        // No server: going online must show the notice.
        start("_Project", false);
        GameView view = (GameView) field(_Project.instance.game, "scene");
        waitFor(() -> GameSettings.currentScene == 0);
        OnlineGameTest.goOnline();
        BasePanel notice = GameState.screens[1];
        assertEquals("Нет связи с сервером", notice.title);
        // framed in the middle of the 240×320 screen, as MainMidlet frames it
        assertArrayEquals(new int[]{40, 107, 160, 106}, new int[]{notice.frameX, notice.frameY, notice.frameWidth, notice.frameHeight});
        // Back on the notice returns to the game's menu.
        press(RIGHT_SOFT);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
        pressGame(FIRE);
        waitFor(() -> GameSettings.currentScene == 1);
        view.board.timeBarWidth = 1;
        // The score is still sent at game over but not accepted.
        waitFor(() -> view.resultsSent);
        assertFalse(view.resultsAccepted);
        // the server comes up: the next «Игра по сети» logs in, and the game over's notice is gone
        startServer();
        OnlineGameTest.goOnline();
        assertNull(GameState.screens[1]);
        ListEntry page = (ListEntry) GameState.screens[0].components.elementAt(0);
        assertEquals("player1", ((BaseItem) page.items.elementAt(0)).text);
        // the server goes down again: the last known home page under the notice, whose back key returns to the game
        press(RIGHT_SOFT);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
        // Stopped only after leaving, so the next goOnline meets no server.
        stopServer();
        OnlineGameTest.goOnline();
        assertEquals("Нет связи с сервером", GameState.screens[1].title);
        press(RIGHT_SOFT);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
    }
}
