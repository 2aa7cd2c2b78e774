/*
 * Runs the game as a state machine keyed on GameSettings.currentScene. Each update reads the
 * pending key and any one-shot tap and moves the scene on, and paint draws the current scene on a
 * fixed 240×320 layout. Scene 9 is the splash; 0, 5 and 6 are line menus; 1 is play and 2 its
 * level-cleared pause; 3 and 4 are two scrolling text pages; 8 is game over; and 14 waits while
 * the community is shown. Online work is only requested through flags and MainCanvas.running.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game's scenes (GameSettings.currentScene): splash, menus, play, help,
 * settings, pause, game over and the community on screen.
 */
public final class GameView {
    public static Graphics graphics;
    public static int level;
    // the level's target score, set by GameBoard
    public static int score;
    /**
     * Key code of the last press; outside play it is consumed on every update, and in play after
     * each step.
     */
    public static int pendingAction;
    // held direction keys (up, down, left, right) and how long each is held
    public static boolean upHeld;
    public static boolean downHeld;
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static int upFrames;
    public static int downFrames;
    public static int leftFrames;
    public static int rightFrames;
    /**
     * Set when a level is cleared, so a new game from the menu keeps the level; cleared at game
     * over.
     */
    public static boolean showLevelsMenu;
    /**
     * One-shot tap position, consumed by the next update.
     */
    private static int tapX;
    private static int tapY;
    private static boolean tapped;

    public GameBoard board;
    public int scrollOffset;
    public boolean paused;
    /**
     * Requests read elsewhere; each is raised together with MainCanvas.running.
     */
    public boolean onlineLoginRequested;
    public boolean onlineUpdateRequested;
    public boolean onlineSubmitRequested;
    public boolean resultsAccepted;
    public boolean resultsSent;
    private GameSettings game;
    private boolean keyHeld;
    /**
     * Time of the last whole second counted against the time bar.
     */
    private long lastSecond;
    private long splashStart;
    /**
     * Scene that the settings menu and the text pages return to.
     */
    private byte returnScene;
    /**
     * -1 until a score is submitted, so paint shows no sending note before that.
     */
    private int sentScore = -1;
    private int lastScore;

    /**
     * The first menu line is at y 90 and each line is 30 high; hit tests and paint share these
     * values.
     */
    private static final int MENU_Y = 90;
    private static final int LINE_H = 30;

    public final void setGame(GameSettings game) {
        this.game = game;
        game.loadData((byte) 2);
        game.setScene((byte) 9);
    }

    public final void setPendingKey(int keyCode) {
        pendingAction = keyCode;
        keyHeld = true;
    }

    public final void resetGameState(int keyCode) {
        // The key code is ignored; only the held flag is cleared.
        keyHeld = false;
    }

    public static void setPointer(int x, int y) {
        tapX = x;
        tapY = y;
        tapped = true;
    }

    // a press on the board moves the cursor there; on a menu it marks the line
    public final void handlePointer(int x, int y) {
        // Board cells are 16 wide from x 9 and 17 high from y 16, in a 14×17 grid: x 41, y 50
        // gives column 2, row 2, cursor 30. The y ≥ 16 check matters because division truncates
        // toward zero, so y 0 to 15 would otherwise give row 0.
        if (GameSettings.currentScene == 1 && board != null) {
            int col = (x - 9) >> 4;
            int row = (y - 16) / 17;
            if (col >= 0 && col < 14 && row >= 0 && row < 17 && x >= 9 && y >= 16) {
                board.cursor = row * 14 + col;
            }
        } else if (menuLabels() != null) {
            int line = (y - MENU_Y) / LINE_H;
            if (y >= MENU_Y && line < menuLabels().length) {
                game.stage = (byte) line;
            }
        }
    }

    private String[] menuLabels() {
        switch (GameSettings.currentScene) {
            case 0:
                return game.mainMenuLabels;
            case 5:
                // The settings menu is a single line, the sound toggle with its current state.
                return new String[]{game.buttonLabels[0] + (game.soundEnabled ? " вкл" : " выкл")};
            case 6:
                return game.pauseMenuLabels;
        }
        return null;
    }

    public final void update() {
        byte scene = GameSettings.currentScene;
        // True on the first update of a scene; the flag is set here so the setup runs only once.
        boolean init = !GameSettings.sceneInitialized;
        GameSettings.sceneInitialized = true;
        int key = pendingAction;
        boolean fire = key == -5 || key == 53;
        boolean soft = key == -6 || key == -7;
        boolean tap = tapped;
        tapped = false;
        if (tap && menuLabels() != null) {
            int line = (tapY - MENU_Y) / LINE_H;
            // A menu tap replaces any key: it fires only on the line already marked, and
            // handlePointer marks that line on the press.
            fire = tapY >= MENU_Y && line < menuLabels().length && line == game.stage;
        }
        if (scene != 1) {
            // Play consumes its own keys, so it can still see soft keys and pause.
            pendingAction = 0;
            paused = false;
        }
        switch (scene) {
            case 9:
                if (init) {
                    splashStart = System.currentTimeMillis();
                    if (game.soundEnabled) {
                        game.preparePlayer((byte) 1, (byte) 3);
                        game.startPlayer((byte) 1);
                    }
                }
                // The splash ends on any key, a tap or after 2 seconds.
                if (key != 0 || tap || System.currentTimeMillis() - splashStart > 2000) {
                    game.closePlayer((byte) 1);
                    game.setScene((byte) 0);
                }
                break;
            case 0:
            case 5:
            case 6:
                moveCursor(key, menuLabels().length);
                if (fire) {
                    choose(scene);
                } else if (soft && scene == 5) {
                    game.setScene(returnScene);
                }
                break;
            case 1:
                play(init, tap);
                break;
            case 2:
                // Counts phase down, then saves, builds the next level's board and resumes play.
                if (--game.phase <= 0) {
                    level++;
                    showLevelsMenu = true;
                    game.saveData((byte) 2);
                    newBoard();
                    game.setScene((byte) 1);
                }
                break;
            case 3:
            case 4:
                if (init) {
                    // Switching between the two pages keeps the scene to return to.
                    if (GameSettings.previousScene != 3 && GameSettings.previousScene != 4) {
                        returnScene = GameSettings.previousScene;
                    }
                    game.loadScene((byte) (scene - 2));
                }
                int lines = game.pageLines[0].length;
                // Scrolling stays between 0 and the last line.
                if ((key == -1 || key == 50) && scrollOffset > 0) {
                    scrollOffset--;
                } else if ((key == -2 || key == 56) && scrollOffset < lines - 1) {
                    scrollOffset++;
                } else if ((key == -4 || key == 54) && scene == 3) {
                    game.clearPages();
                    game.setScene((byte) 4);
                } else if ((key == -3 || key == 52) && scene == 4) {
                    game.clearPages();
                    game.setScene((byte) 3);
                } else if (soft) {
                    game.clearPages();
                    game.setScene(returnScene);
                }
                break;
            case 8:
                if (init) {
                    game.stopPlayer((byte) 1);
                    game.closePlayer((byte) 1);
                    // Runs once: records the score, resets the level, saves and asks for the
                    // result to be sent.
                    game.addScore(board.score);
                    level = 0;
                    showLevelsMenu = false;
                    game.saveData((byte) 2);
                    resultsSent = false;
                    onlineSubmitRequested = true;
                    MainCanvas.running = true;
                }
                // Fire or a tap leaves only after phase has counted down.
                if (game.phase > 0) {
                    game.phase--;
                } else if (fire || tap) {
                    game.setScene((byte) 0);
                }
                break;
            case 14:
                // Returns to the main menu as soon as the community is closed.
                if (!AnimationPlayer.isCommunityShown()) {
                    game.setScene((byte) 0);
                }
                break;
        }
    }

    private void moveCursor(int key, int count) {
        if (key == -1 || key == 50) {
            // Wraps around: with 3 lines, up from 0 gives (0+3−1)%3 = 2, and down from 2 gives 0.
            game.stage = (byte) ((game.stage + count - 1) % count);
        } else if (key == -2 || key == 56) {
            game.stage = (byte) ((game.stage + 1) % count);
        }
    }

    private void choose(byte scene) {
        int line = game.stage;
        // The settings line toggles sound, stopping or restarting player 1.
        if (scene == 5) {
            if (game.soundEnabled) {
                game.stopPlayer((byte) 1);
                game.soundEnabled = false;
                game.closePlayer((byte) 1);
            } else {
                game.soundEnabled = true;
                game.preparePlayer((byte) 1, (byte) 1);
                game.startPlayer((byte) 1);
            }
            return;
        }
        if (scene == 6 && line == 0) {
            game.setScene((byte) 1);
        } else if (line == 1) {
            returnScene = scene;
            game.setScene((byte) 5);
        } else if (line == 2) {
            game.setScene((byte) 3);
        } else if (scene == 6) {
            board.releaseImages();
            board = null;
            game.setScene((byte) 0);
        } else if (line == 0) {
            if (!showLevelsMenu) {
                level = 0;
            }
            newBoard();
            game.setScene((byte) 1);
        } else if (line == 3) {
            // When logged in, asks for an update; otherwise resets loginTried so a new login is
            // made.
            if (GameState.isAvailable()) {
                onlineUpdateRequested = true;
            } else {
                GameState.loginTried = false;
                onlineLoginRequested = true;
            }
            MainCanvas.running = true;
        } else if (line == 4) {
            GameSettings.openUrl(_Project.instance.getAppProperty("More-Games-URL"));
        } else {
            _Project.instance.shutdown();
        }
    }

    private void newBoard() {
        if (board != null) {
            // The old board's images are released before it is replaced.
            board.releaseImages();
        }
        board = new GameBoard();
        lastScore = 0;
    }

    private void play(boolean init, boolean tap) {
        if (init) {
            lastSecond = System.currentTimeMillis();
            if (game.soundEnabled) {
                game.preparePlayer((byte) 1, (byte) 1);
                game.startPlayer((byte) 1);
            }
        }
        // Pause is handled before input, so a soft key never reaches the board.
        if (paused || pendingAction == -6 || pendingAction == -7) {
            paused = false;
            pendingAction = 0;
            game.stopPlayer((byte) 1);
            game.setScene((byte) 6);
            return;
        }
        if (tap && tapY >= 16) {
            // A tap on the board acts as fire on the cell that handlePointer chose.
            pendingAction = -5;
        }
        // Judged on the score before this frame's input.
        game.levelCleared = board.score >= score;
        board.handleInput();
        pendingAction = 0;
        // Hold flags and counters reset whenever no key is held.
        if (!keyHeld) {
            upHeld = downHeld = leftHeld = rightHeld = false;
            upFrames = downFrames = leftFrames = rightFrames = 0;
        }
        // A sound plays on each rise in score.
        if (board.score > lastScore && game.soundEnabled) {
            game.preparePlayer((byte) 2, (byte) 1);
            game.startPlayer((byte) 2);
        }
        lastScore = board.score;
        board.updateAnimations();
        if (System.currentTimeMillis() - lastSecond >= 1000) {
            // Advanced by 1000 rather than set to now, so a slow frame does not lose time; the bar
            // loses one unit per second.
            lastSecond += 1000;
            board.timeBarWidth--;
        }
        // The scene check leaves alone any scene change made earlier in this step.
        if (board.timeBarWidth <= 0 && GameSettings.currentScene == 1) {
            game.setScene((byte) 8);
        }
    }

    public final void requestOnlineLogin() {
        // Scene 14 is set first, so update waits there while the community holds the display.
        game.setScene((byte) 14);
        GameState.open(Display.getDisplay(_Project.instance));
    }

    public final void requestOnlineUpdate() {
        // Forces a fresh login on this thread, creating the controller if needed, before the
        // community opens.
        GameState.loginTried = false;
        GameState.processFrame();
        requestOnlineLogin();
    }

    public final void submitResults(int score) {
        // Stores the score; setting resultsSent to false makes paint show the sending note.
        sentScore = score;
        resultsSent = false;
    }

    public final void paint(Graphics g) {
        graphics = g;
        g.setFont(MainCanvas.font);
        // Fills the fixed 240×320 area first.
        Painter.fillBox(g, 0, 0, 240, 320, 0x10204A);
        int h = MainCanvas.fontHeight;
        switch (GameSettings.currentScene) {
            case 9:
                Painter.drawOutlinedText(g, "Цветные плитки", 120, 140, 0xFFFFFF, 0x3296D4, 17);
                break;
            case 0:
            case 5:
            case 6:
                String[] labels = menuLabels();
                for (int i = 0; i < labels.length; i++) {
                    int y = MENU_Y + i * LINE_H;
                    if (i == game.stage) {
                        Painter.fillBox(g, 40, y, 160, LINE_H - 4, 0x3296D4);
                    }
                    Painter.drawText(g, labels[i], 120, y + (LINE_H - 4 - h) / 2, 0xFFFFFF, 17);
                }
                break;
            case 1:
            case 2:
                board.drawGrid();
                board.updateSprites();
                board.draw();
                Painter.drawText(g, "Ур. " + (level + 1) + " / " + score, 160, 1, 0xFFFFFF, 20);
                if (GameSettings.currentScene == 2) {
                    Painter.drawOutlinedText(g, "Уровень пройден!", 120, 150, 0xFFFF00, 0, 17);
                }
                break;
            case 3:
            case 4:
                if (game.pageLines == null) {
                    // the page loads on the scene's first update
                    break;
                }
                String[] lines = game.pageLines[0];
                // Text is clipped between innerY and y 300 and drawn from scrollOffset onward.
                g.setClip(0, game.innerY, 240, 300 - game.innerY);
                for (int i = scrollOffset; i < lines.length; i++) {
                    Painter.drawText(g, lines[i], game.innerX, game.innerY + (i - scrollOffset) * h, 0xFFFFFF, 20);
                }
                g.setClip(0, 0, 240, 320);
                break;
            case 8:
                Painter.drawText(g, "Игра окончена. Счет: " + board.score, 120, 40, 0xFFFFFF, 17);
                for (int i = 0; i < 5; i++) {
                    Painter.drawText(g, (i + 1) + ". " + game.topScores[i] + "  (ур. " + game.topLevels[i] + ")", 60, 80 + i * (h + 6), 0xFFFFFF, 20);
                }
                // Empty before any submission, a sending note until resultsSent, then accepted or
                // not accepted.
                String sent = !resultsSent ? (sentScore < 0 ? "" : "Отправка результата...")
                        : resultsAccepted ? "Результат принят сервером" : "Результат не принят";
                Painter.drawText(g, sent, 120, 220, 0xFFFF00, 17);
                break;
        }
    }
}
