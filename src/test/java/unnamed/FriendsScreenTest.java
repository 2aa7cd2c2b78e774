package unnamed;

import static org.junit.Assert.*;
import static unnamed.Midlets.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class FriendsScreenTest {
    @BeforeClass
    public static void startCommunity() throws Exception {
        start("MainMidlet", true);
        waitFor(() -> GameState.screens[0] instanceof GameScreen && GameState.currentUser != null);
    }

    @Test
    public void listPagesWithPager() throws Exception {
        GameState.controller.nextScreen = 7;
        pause(2000);
        System.out.println("still alive");
        assertNull(GameState.screens[0]);
    }
}
