package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.Test;

// The game with the server down.
public class OnlineGameOfflineTest {
    @Test
    public void onlineShowsNoticeAndScoreIsNotAccepted() throws Exception {
        start("_Project", false);
        GameView view = (GameView) field(_Project.instance.game, "scene");
        waitFor(() -> GameSettings.currentScene == 0);
        OnlineGameTest.goOnline();
        assertEquals("Нет связи с сервером", GameState.screens[1].title);
        press(RIGHT_SOFT);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
        pressGame(FIRE);
        waitFor(() -> GameSettings.currentScene == 1);
        view.board.timeBarWidth = 1;
        waitFor(() -> view.resultsSent);
        assertFalse(view.resultsAccepted);
    }
}
