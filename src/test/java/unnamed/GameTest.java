/*
 * Starts _Project without the server and plays it through MainCanvas's key and pointer methods,
 * reading GameSettings and GameView fields to check menus, scoring, levels, top scores, pause and
 * settings. Each test reaches its starting scene through toMenu or play. board sets up a position
 * by rewriting the live board's private tiles array, and the cursor numbers cells row × 14 +
 * column.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One game runs for the class: the tests go from the menu and back, and the last one ends it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Set once in startGame; view is MainCanvas's private scene field, the GameView it runs.
     */
    private static MainCanvas canvas;
    private static GameSettings game;
    private static GameView view;

    @BeforeClass
    public static void startGame() throws Exception {
        start("_Project", false);
        canvas = _Project.instance.game;
        game = canvas.game;
        view = (GameView) field(canvas, "scene");
        assertEquals(9, GameSettings.currentScene);
        waitFor(() -> GameSettings.currentScene == 0);
    }

    // an empty board but for the tiles given as row, col, colour
    static byte[][] board(int... tiles) throws Exception {
        // The array belongs to the live board, so the next key sees the change. Each cell becomes
        // 8, which the tests treat as empty, as their >= 8 checks after a removal show; arguments
        // come in triples, so board(2, 5, 3) puts colour 3 at row 2, column 5.
        byte[][] t = (byte[][]) field(view.board, "tiles");
        for (byte[] row : t) {
            java.util.Arrays.fill(row, (byte) 8);
        }
        for (int i = 0; i < tiles.length; i += 3) {
            t[tiles[i]][tiles[i + 1]] = (byte) tiles[i + 2];
        }
        return t;
    }

    static void tap(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        pause(300);
    }

    static void toMenu() throws Exception {
        game.setScene((byte) 0);
        pause(200);
    }

    static void play() throws Exception {
        toMenu();
        pressGame(FIRE);
        waitFor(() -> GameSettings.currentScene == 1);
    }

    @Test
    public void a_menuMovesWithKeysAndTaps() throws Exception {
        assertArrayEquals(new String[]{"Играть", "Настройки", "Справка", "Игра по сети", "Еще интереснее", "Выход"}, game.mainMenuLabels);
        pressGame(DOWN, DOWN);
        assertEquals(2, game.stage);
        // UP wraps around the six entries: from stage 2, three presses go to 1, 0, then 5.
        pressGame(UP, UP, UP);
        assertEquals(5, game.stage);
        // y 125 is expected to hit Настройки, the entry that h_ opens with DOWN and FIRE and that
        // shows scene 5.
        tap(120, 90 + 30 + 5);
        assertEquals(5, GameSettings.currentScene);
    }

    @Test
    public void b_boardDealsEveryColourInPairs() throws Exception {
        for (int n = 0; n < 5; n++) {
            // Eleven counters take every tile value from 0 to 10; each colour 0 to 7 must come in
            // pairs on each of five fresh boards.
            int[] counts = new int[11];
            for (byte[] row : (byte[][]) field(new GameBoard(), "tiles")) {
                for (byte tile : row) {
                    counts[tile]++;
                }
            }
            for (int type = 0; type < 8; type++) {
                assertEquals("colour " + type, 0, counts[type] % 2);
            }
        }
    }

    @Test
    public void b_fireOnEmptyCellRemovesNearestPairsAndMovesCursor() throws Exception {
        play();
        byte[][] t = board(2, 5, 3, 9, 5, 3, 5, 1, 4, 5, 12, 4);
        // Cursor 75 is row 5, column 5, an empty cell with colour 3 at rows 2 and 9 of its column
        // and colour 4 at columns 1 and 12 of its row; FIRE is expected to clear both pairs for a
        // score of 4.
        view.board.cursor = 5 * 14 + 5;
        pressGame(FIRE);
        assertEquals(4, view.board.score);
        assertTrue(t[2][5] >= 8 && t[9][5] >= 8 && t[5][1] >= 8 && t[5][12] >= 8);
        pressGame(RIGHT);
        assertTrue(view.board.cursor > 5 * 14 + 5);
        // The sums assume cells 16 pixels wide from x 9 and 17 high from y 16, plus 4 to land
        // inside: column 3, row 7, cursor 101.
        tap(9 + 3 * 16 + 4, 16 + 7 * 17 + 4);
        assertEquals(7 * 14 + 3, view.board.cursor);
    }

    @Test
    public void c_pairAcrossDirectionsAndMiss() throws Exception {
        play();
        byte[][] t = board(1, 6, 2, 4, 0, 2, 10, 6, 5, 4, 13, 7);
        // From row 4, column 6, colour 2 lies up the column and along the row to the left, so that
        // pair scores 2, while colours 5 below and 7 to the right differ and stay. The next FIRE
        // finds no pair, leaves the score at 2, and the bar is expected to shrink by at least 4.
        view.board.cursor = 4 * 14 + 6;
        pressGame(FIRE);
        assertEquals(2, view.board.score);
        assertTrue(t[1][6] >= 8 && t[4][0] >= 8);
        assertEquals(5, t[10][6]);
        int width = view.board.timeBarWidth;
        pressGame(FIRE);
        assertEquals(2, view.board.score);
        waitFor(() -> view.board.timeBarWidth <= width - 4);
    }

    @Test
    public void d_levelClearedMovesOnAndIsSaved() throws Exception {
        GameView.level = 0;
        play();
        board();
        view.board.score = GameView.score;
        pressGame(FIRE);
        waitFor(() -> GameView.level == 1 && GameSettings.currentScene == 1);
        assertTrue(GameView.showLevelsMenu);
        // Level and showLevelsMenu are changed here so that loadData((byte) 2) is seen to bring
        // back the saved values.
        GameView.level = 7;
        GameView.showLevelsMenu = false;
        game.loadData((byte) 2);
        assertEquals(1, GameView.level);
        assertTrue(GameView.showLevelsMenu);
    }

    @Test
    public void e_gameOverEntersTopFive() throws Exception {
        play();
        view.board.score = 37;
        view.board.timeBarWidth = 1;
        waitFor(() -> game.topScores[0] == 37);
        assertEquals(8, GameSettings.currentScene);
        assertEquals(0, GameView.level);
        pause(700);
        pressGame(FIRE);
        waitFor(() -> GameSettings.currentScene == 0);
    }

    @Test
    public void f_topFiveKeepsOrderAndSurvivesInRms() throws Exception {
        game.topScores = new int[]{50, 40, 30, 20, 10};
        // 35 goes in between 40 and 30 and pushes 10 out, while 5 is below every entry and changes
        // nothing.
        game.addScore(35);
        game.addScore(5);
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, game.topScores);
        game.topScores = new int[5];
        game.loadData((byte) 1);
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, game.topScores);
    }

    @Test
    public void g_pauseByKeyOrHidingAndContinue() throws Exception {
        play();
        GameBoard board = view.board;
        pressGame(LEFT_SOFT);
        assertEquals(6, GameSettings.currentScene);
        pressGame(FIRE);
        assertEquals(1, GameSettings.currentScene);
        assertSame(board, view.board);
        canvas.hideNotify();
        waitFor(() -> GameSettings.currentScene == 6);
    }

    @Test
    public void h_settingsToggleSound() throws Exception {
        toMenu();
        pressGame(DOWN, FIRE);
        assertEquals(5, GameSettings.currentScene);
        pressGame(FIRE);
        waitFor(() -> game.soundEnabled);
        pressGame(FIRE);
        waitFor(() -> !game.soundEnabled && game.musicPlayer == null);
        pressGame(RIGHT_SOFT);
        assertEquals(0, GameSettings.currentScene);
    }

    @Test
    public void i_helpAndAboutScrollAndSwitch() throws Exception {
        toMenu();
        pressGame(DOWN, DOWN, FIRE);
        assertEquals(3, GameSettings.currentScene);
        assertEquals("Как играть", game.pageLines[0][0]);
        pressGame(DOWN);
        assertEquals(1, view.scrollOffset);
        pressGame(RIGHT);
        assertEquals(4, GameSettings.currentScene);
        assertEquals("О программе", game.pageLines[0][0]);
        pressGame(LEFT, LEFT_SOFT);
        assertEquals(0, GameSettings.currentScene);
    }

    @Test
    public void z_moreGamesOpensTheLinkAndEnds() throws Exception {
        toMenu();
        // From the first entry, UP wraps to 5 and then to 4, Еще интереснее.
        pressGame(UP, UP, FIRE);
        waitFor(() -> _Project.instance == null && !_Project.running);
    }
}
