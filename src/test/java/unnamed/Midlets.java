/*
 * Shared by every test class: start hands a MIDlet class to MicroEmulator's Headless main on a
 * resizable 240×320 device, optionally after spawning the server on port 8765. press, tap and
 * pressGame send input to the canvas in use and pause after each step, and waitFor polls for the
 * result. Community screens are read from GameState.screens, with index 0 the page and index 1 the
 * popup over it.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet of the suite in-process under MicroEmulator, with the stand-in server
 * when asked, and presses its keys.
 */
final class Midlets {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static Process server;

    interface Condition {
        boolean holds() throws Exception;
    }

    static void start(String midlet, boolean withServer) throws Exception {
        if (withServer) {
            startServer();
        }
        // The tests read the MIDlet's static fields directly, which relies on its classes coming
        // from the system class loader that also loads the tests.
        Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320",
                "unnamed." + midlet, "--propertiesjad", "colour-tiles.jad"});
    }

    static void startServer() throws Exception {
        // The java launcher runs the server from its source file. Its output goes to a log that
        // this method polls for the port line printed at start, and that OnlineGameTest counts
        // logins in.
        server = new ProcessBuilder("java", "stubs/community/CommunityServer.java", "8765")
                .redirectErrorStream(true).redirectOutput(new File("target/community-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!new String(java.nio.file.Files.readAllBytes(new File("target/community-server.log").toPath())).contains("port")) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    static void startCommunity() throws Exception {
        start("MainMidlet", true);
        waitFor(() -> GameState.screens[0] instanceof GameScreen && GameState.currentUser != null);
    }

    // the screen of that id, built anew by GameState
    static BasePanel show(int id, Class<?> screen) throws Exception {
        // The old screen is kept so that one of the same class already on show does not end the
        // wait, and the popup slot is cleared so no dialog lingers.
        BasePanel old = GameState.screens[0];
        GameState.screens[1] = null;
        GameState.controller.nextScreen = id;
        waitFor(() -> screen.isInstance(GameState.screens[0]) && GameState.screens[0] != old);
        return GameState.screens[0];
    }

    // a page loaded on its thread under the loading popup
    static void loaded() throws Exception {
        // The pause comes first so the loading popup has time to appear; waiting at once could
        // pass before the load starts.
        pause(300);
        waitFor(() -> GameState.screens[1] == null);
    }

    static ListEntry row(Component2 list, int i) {
        return ((TextAreaListItem) list.items.elementAt(i)).textItem;
    }

    static String text(Component2 list, int i, int item) {
        return ((BaseItem) row(list, i).items.elementAt(item)).text;
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Polls every 20 ms for up to ten seconds; an exception from the condition ends the wait and
     * fails the test.
     */
    static void waitFor(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void pause(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    // a key pressed on the community's canvas, held for two frames
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            // Looked up again for each key, since a key may switch the display to another screen.
            GameCanvas2 canvas = (GameCanvas2) current();
            canvas.keyPressed(key);
            pause(250);
            canvas.keyReleased(key);
            pause(150);
        }
    }

    // a tap on the community's canvas
    static void tap(int x, int y) throws Exception {
        for (String name : new String[]{"pointerPressed", "pointerReleased"}) {
            // getDeclaredMethod with setAccessible reaches the pointer methods whatever their
            // access.
            java.lang.reflect.Method m = GameCanvas2.class.getDeclaredMethod(name, int.class, int.class);
            m.setAccessible(true);
            m.invoke(current(), x, y);
            pause(250);
        }
    }

    // a key pressed on the game's canvas
    static void pressGame(int... keys) throws Exception {
        for (int key : keys) {
            MainCanvas canvas = _Project.instance.game;
            canvas.keyPressed(key);
            pause(250);
            canvas.keyReleased(key);
            pause(100);
        }
    }

    // the stand-in's answer to a command, asked directly
    static String ask(String command, String body) throws Exception {
        // The body goes as key=value lines, as the server parses them; the \A delimiter makes
        // Scanner return the whole answer as one token.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:8765/" + command).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static Displayable current() {
        return Display.getDisplay(GameState.midlet != null ? GameState.midlet : _Project.instance).getCurrent();
    }
}

// MainMidlet logged in against the stand-in, once for a test class
abstract class CommunityCase {
    /**
     * JUnit runs this before each subclass, so every community test class starts MainMidlet and a
     * new server process.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        Midlets.startCommunity();
    }
}
