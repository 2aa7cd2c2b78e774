/*
 * Starts _Project with the server and checks the switch from the game's menu to the community
 * screens and back, and the score sent when a game ends. goOnline is also used by
 * OnlineGameOfflineTest. The log starts empty with each server process, so the login count in a_
 * covers only this class's run.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import app.ui.GameCanvas2;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The game's side of MainCanvas.run against the stand-in.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineGameTest {
    static GameView view;

    @BeforeClass
    public static void startGame() throws Exception {
        start("_Project", true);
        view = (GameView) field(_Project.instance.game, "scene");
        waitFor(() -> GameSettings.currentScene == 0);
    }

    // «Игра по сети» from the game's menu
    static void goOnline() throws Exception {
        _Project.instance.game.game.setScene((byte) 0);
        pause(200);
        // Three DOWN presses from the first entry select index 3 of the menu labels, Игра по сети.
        pressGame(DOWN, DOWN, DOWN, FIRE);
        waitFor(() -> current() instanceof GameCanvas2 && GameState.screens[0] instanceof GameScreen);
        assertEquals(14, GameSettings.currentScene);
    }

    @Test
    public void a_onlineOpensCommunityAndComesBack() throws Exception {
        goOnline();
        assertNull(GameState.screens[1]);
        assertEquals("player1", GameState.currentUser.name);
        assertArrayEquals(new String[]{"Меню", "В игру"}, GameState.screens[0].softKeys);
        press(RIGHT_SOFT);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
        assertNull(GameState.assets);
        goOnline();
        press(LEFT_SOFT, DOWN, LEFT, FIRE);
        waitFor(() -> current() == _Project.instance.game && GameSettings.currentScene == 0);
        // The server logs every request as its command, a space and the parameters, so two lines
        // starting with login show that each goOnline logged in anew.
        assertEquals(2, count(new String(java.nio.file.Files.readAllBytes(new java.io.File("target/community-server.log").toPath()), "UTF-8"), "login "));
    }

    static int count(String text, String what) {
        // Limit -1 keeps trailing empty pieces, so "login a login " splits into three and counts
        // 2.
        return text.split(what, -1).length - 1;
    }

    @Test
    public void b_gameOverSendsTheScore() throws Exception {
        GameView.showLevelsMenu = false;
        _Project.instance.game.game.setScene((byte) 0);
        pause(200);
        pressGame(FIRE);
        waitFor(() -> GameSettings.currentScene == 1);
        view.board.score = 777;
        view.board.timeBarWidth = 1;
        waitFor(() -> view.resultsSent);
        assertTrue(view.resultsAccepted);
        // The login answer carries the user's best score between bars, which the server raises to
        // 777 on the score command.
        assertTrue(ask("login", "user=player1").contains("|777|"));
        // «Игра по сети» then shows the new score
        goOnline();
        assertNull(GameState.screens[1]);
        assertEquals(777, GameState.currentUser.score);
    }
}
