/*
 * Runs the community. Each update logs in when that has not been tried, builds the screen asked
 * for in nextScreen, and sends pointer and key input to the overlay in screens[1] when there is
 * one, else to the base screen in screens[0]. Server calls go through post, which sends
 * newline-separated key=value lines and returns the reply's lines. The first reply line is a
 * '|'-separated status line; records splits the remaining lines into fields. On any failure post
 * puts up the offline notice and returns null, which the helpers turn into an empty list, false or
 * a fallback value.
 */
package unnamed;

import app.ui.Drawable;
import app.ui.GameCanvas2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The community: builds the screen asked for by id, routes keys and pointer,
 * and talks to the community server.
 */
public final class GameState implements Drawable {
    /**
     * Set by the constructor and used by open and restoreScreen; processFrame creates it when
     * missing.
     */
    public static GameState controller;
    /**
     * Index 0 is the base screen and index 1 an overlay, such as loading, offline or a dialog,
     * which is drawn over it and served input first.
     */
    public static BasePanel[] screens = new BasePanel[2];
    // by MainMenuScreen's order: Рейтинг Рекорды Вызов Друзья Изменить Новости Начать Настройка
    public static boolean[] menuEnabled = {true, false, false, true, true, true, true, false};
    public static boolean soundOn;
    public static boolean debugMode;
    public static MIDlet midlet;
    public static String statusText;
    public static Image[] assets;
    public static Image newIcon;
    public static FriendInfo currentUser;
    /**
     * Set by any reply whose status line has exactly three fields.
     */
    public static int totalPages;
    public static int currentPage;

    /**
     * -1 means no request; update builds the requested screen once and resets this.
     */
    public int nextScreen = -1;
    public int screenId = -1;
    /**
     * Changes only when the id differs, so rebuilding the same screen keeps the back target.
     */
    private int previousScreen;
    // false again when the game asks for a login while none has succeeded, or for an update of currentUser
    static boolean loginTried;
    /**
     * Kept so hideLoading and update recognize their own frames.
     */
    private static TitledFrame loading;
    private static TitledFrame offline;

    public GameState() {
        controller = this;
        nextScreen = 0;
    }

    public final void update() {
        if (!loginTried) {
            // login makes the HTTP request on this thread.
            login();
        }
        if (assets == null) {
            loadAssets();
        }
        if (nextScreen != -1) {
            int id = nextScreen;
            // Cleared before building, so a screen that asks for another screen in its constructor
            // is not lost.
            nextScreen = -1;
            showScreen(id);
        }
        // While an overlay is up, the base screen gets none of this input, except in the case
        // below.
        BasePanel target = screens[1] != null ? screens[1] : screens[0];
        if (target == null) {
            return;
        }
        if (GameCanvas2.pointerPressedFlag) {
            target.onEnter();
        }
        if (GameCanvas2.pointerReleasedFlag) {
            // A release on an overlay outside its area only checks the soft-key labels; a release
            // inside it, or on a base screen, also reaches the children.
            if (target == screens[1] && !target.isClosed()) {
                target.handleTap();
            } else {
                target.dispatchSoftKey();
            }
        }
        target.handleKey();
        // the home page still leaves behind the notice that the server is down
        if (target == offline && screenId == 0 && GameCanvas2.primaryAction == 98) {
            // Back here reaches BasePanel.handleKey, whose action 98 calls GameScreen.onBack; for
            // the home page that sets nextScreen to 7, and the next update leaves.
            screens[0].handleKey();
        }
    }

    private void showScreen(int id) {
        BasePanel panel;
        // Ids 0 and 111 differ only in whose page is shown, 5 and 53 both open friends, 7 leaves,
        // and any other id is ignored.
        switch (id) {
            case 0:
            case 111:
                panel = new GameScreen(id);
                break;
            case 1:
                panel = new RatingScreen();
                break;
            case 5:
            case 53:
                panel = new FriendsScreen();
                break;
            case 6:
                panel = new NewsScreen();
                break;
            case 7:
                leave();
                return;
            case 11:
                panel = new RankSinglePage();
                break;
            case 12:
                panel = new RankDoublePage();
                break;
            case 16:
                panel = new MessageViewScreen();
                break;
            case 52:
                panel = new NameRequest();
                break;
            default:
                return;
        }
        // The overlay is left in place.
        if (screens[0] != null) {
            screens[0].onHide();
        }
        if (screenId != id) {
            previousScreen = screenId;
        }
        screenId = id;
        screens[0] = panel;
        panel.onShow();
    }

    private void leave() {
        GameCanvas2.stopped = true;
        screens[0] = null;
        screens[1] = null;
        screenId = -1;
        // Inside the game's own MIDlet, control returns to the game's screen and the images are
        // dropped; otherwise the MIDlet ends.
        if (midlet instanceof _Project) {
            assets = null;
            Display.getDisplay(midlet).setCurrent(((_Project) midlet).game);
        } else {
            midlet.notifyDestroyed();
        }
    }

    private static void loadAssets() {
        newIcon = GameUtils.loadImage("icon/new");
        assets = new Image[]{newIcon};
    }

    // opens the community on the game's display, at the home page, its images loaded first
    // so that the game's scene 14 sees it on screen from the start
    static void open(Display display) {
        // Uses controller, so it must already exist; processFrame creates it.
        loadAssets();
        final GameCanvas2 canvas = new GameCanvas2();
        GameCanvas2.stopped = false;
        GameCanvas2.setListener(controller);
        controller.nextScreen = 0;
        display.setCurrent(canvas);
        // once the canvas is shown and has its size: the notice of the login made for this visit is framed anew,
        // an older one is dropped
        display.callSerially(new Runnable() {
            public void run() {
                screens[1] = null;
                if (offline != null) {
                    showOffline();
                }
                new Thread(canvas).start();
            }
        });
    }

    public final void draw(Graphics g) {
        if (screens[0] != null) {
            screens[0].draw(g);
        }
        if (screens[1] != null) {
            screens[1].draw(g);
        }
    }

    public static void showLoading() {
        // A new frame is made on each call, and hideLoading removes only this latest one.
        loading = new TitledFrame();
        loading.title = "Загрузка...";
        screens[1] = loading;
    }

    public static void hideLoading() {
        // If a failed call has put up the offline notice in the meantime, it stays.
        if (screens[1] == loading) {
            screens[1] = null;
        }
    }

    public static void restoreScreen() {
        // Goes back one step only; previousScreen is -1 after the first screen, which asks for
        // nothing.
        controller.nextScreen = controller.previousScreen;
    }

    // called from the game: logs in unless tried already (GameView asks again while none has succeeded, and for an update), creating the controller
    public static void processFrame() {
        // midlet is taken from the game's own MIDlet the first time.
        if (controller == null) {
            midlet = _Project.instance;
            new GameState();
        }
        if (!loginTried) {
            controller.login();
        }
    }

    public static boolean isAvailable() {
        // True once any login reply has given a user.
        return currentUser != null;
    }

    private void login() {
        // Set before the request, so a failed login is not retried every frame.
        loginTried = true;
        // Dropped so that only this login's failure shows the notice.
        offline = null;
        // Entry 6 («Начать», by the order above) is on only inside the game's own MIDlet.
        menuEnabled[6] = midlet instanceof _Project;
        String user = midlet.getAppProperty("Platform-User");
        if (debugMode) {
            statusText = user;
        }
        Vector users = records(post("login", "user=" + user), 6);
        if (users.size() > 0) {
            // Only the first record counts; an empty reply keeps the earlier user.
            currentUser = friend((String[]) users.elementAt(0));
        }
    }

    public static Vector fetchFriends(int page, int size) {
        // Page and size go as their own lines; the reply's status line also updates totalPages and
        // currentPage.
        return friends(post("friends", "user=" + user() + "\npage=" + page + "\nsize=" + size));
    }

    public static Vector fetchRequests(int page, int size) {
        return friends(post("requests", "user=" + user() + "\npage=" + page + "\nsize=" + size));
    }

    public static void acceptRequest(String id) {
        post("accept", "user=" + user() + "\nid=" + id);
    }

    public static void deleteFriend(String id) {
        post("deletefriend", "user=" + user() + "\nid=" + id);
    }

    public static void sendRequest(String name, String message) {
        post("addfriend", "user=" + user() + "\nname=" + name + "\nmessage=" + message);
    }

    public static Vector fetchMessages(int page, int size) {
        return messages(post("messages", "user=" + user() + "\npage=" + page + "\nsize=" + size));
    }

    public static Vector fetchSystemMessages(int page, int size, boolean details) {
        return messages(post("sysmessages", "page=" + page + "\nsize=" + size + "\ndetails=" + (details ? 1 : 0)));
    }

    public static boolean requestDelete(String id) {
        String[] lines = post("deletemessage", "user=" + user() + "\nid=" + id);
        // True only when the server answered with status 0.
        return lines != null && lines[0].startsWith("0|");
    }

    public static void loadRatings() throws Exception {
        // Unlike the other calls, this one throws when the server is unreachable or the status is
        // not 0, and it replaces RatingScreen.allLevels only on success.
        String[] lines = post("ratings", "");
        if (lines == null || !lines[0].startsWith("0|")) {
            throw new Exception("ratings not loaded");
        }
        Vector nodes = new Vector();
        // Each record of at least four fields gives one node: id, parent id, title and key.
        Vector rows = records(lines, 4);
        for (int i = 0; i < rows.size(); i++) {
            String[] f = (String[]) rows.elementAt(i);
            RatingNode node = new RatingNode();
            node.id = f[0];
            node.parentId = f[1];
            node.title = f[2];
            node.key = f[3];
            nodes.addElement(node);
        }
        RatingScreen.allLevels = nodes;
    }

    public static Vector fetchRankPage(String code, String title, int page, int size) {
        return friends(post("rank", "code=" + code + "\ntitle=" + title + "\npage=" + page + "\nsize=" + size));
    }

    public static String[] loadRecord(int score) {
        return loadRecord(score, user());
    }

    public static String[] loadRecord(int score, String user) {
        String[] lines = post("score", "user=" + user + "\nscore=" + score);
        // Returns the status line's fields, or {"-1"} when the server is unreachable.
        return lines == null ? new String[]{"-1"} : split(lines[0], '|');
    }

    private static String user() {
        // Before a login succeeds, the Platform-User property stands in for the name.
        return currentUser != null ? currentUser.name : midlet.getAppProperty("Platform-User");
    }

    // the answer's lines, or null when the server cannot be reached
    private static String[] post(String command, String body) {
        // The URL is Platform-URL with the command appended. The body is sent as UTF-8, and the
        // whole reply is read, trimmed and split on newlines. A status line "0|5|2" sets
        // totalPages to 5 and currentPage to 2. Any exception, parse errors included, shows the
        // offline notice, and the connection is closed in every case.
        HttpConnection c = null;
        try {
            c = (HttpConnection) Connector.open(midlet.getAppProperty("Platform-URL") + command);
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = c.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = c.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                data.write(b);
            }
            in.close();
            String[] lines = split(new String(data.toByteArray(), "UTF-8").trim(), '\n');
            String[] status = split(lines[0], '|');
            if (status.length == 3) {
                totalPages = Integer.parseInt(status[1]);
                currentPage = Integer.parseInt(status[2]);
            }
            Geometry.log(command + " -> " + lines[0]);
            return lines;
        } catch (Exception e) {
            Geometry.log(command + ": " + e);
            showOffline();
            return null;
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void showOffline() {
        offline = new TitledFrame();
        offline.title = "Нет связи с сервером";
        // Replaces any overlay, the loading frame included.
        screens[1] = offline;
    }

    // the records after the status line, when the status is 0
    private static Vector records(String[] lines, int fields) {
        // Lines with fewer fields are skipped and extra fields are kept; no reply, or any other
        // status, gives an empty Vector.
        Vector rows = new Vector();
        if (lines != null && lines[0].startsWith("0|")) {
            for (int i = 1; i < lines.length; i++) {
                String[] f = split(lines[i], '|');
                if (f.length >= fields) {
                    rows.addElement(f);
                }
            }
        }
        return rows;
    }

    private static FriendInfo friend(String[] f) {
        // Field order is id, name, rank, score, place, avatar; a non-numeric score or place throws
        // NumberFormatException to the caller.
        FriendInfo info = new FriendInfo();
        info.id = f[0];
        info.name = f[1];
        info.rank = f[2];
        info.score = Integer.parseInt(f[3]);
        info.position = Integer.parseInt(f[4]);
        info.avatar = f[5];
        return info;
    }

    private static Vector friends(String[] lines) {
        Vector rows = records(lines, 6);
        for (int i = 0; i < rows.size(); i++) {
            rows.setElementAt(friend((String[]) rows.elementAt(i)), i);
        }
        return rows;
    }

    private static Vector messages(String[] lines) {
        // Fields are id, sender, time, status and body; a non-numeric status throws
        // NumberFormatException to the caller.
        Vector rows = records(lines, 5);
        for (int i = 0; i < rows.size(); i++) {
            String[] f = (String[]) rows.elementAt(i);
            MessageRecord m = new MessageRecord();
            m.id = f[0];
            m.sender = f[1];
            m.time = f[2];
            m.status = Integer.parseInt(f[3]);
            m.body = f[4];
            rows.setElementAt(m, i);
        }
        return rows;
    }

    private static String[] split(String text, char sep) {
        // Keeps empty parts: "a||b" gives a, an empty part and b, and text without sep gives one
        // part.
        Vector parts = new Vector();
        int start = 0;
        for (int i = text.indexOf(sep); i >= 0; i = text.indexOf(sep, start)) {
            parts.addElement(text.substring(start, i));
            start = i + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
