package unnamed;

import app.ui.GameCanvas2;

/**
 * Tells whether the pointer was released on a soft-key label of the bottom bar.
 */
public final class KeyState {
    public static boolean isLeftSoftPressed() {
        // Each soft key is the bottom 25 pixels of an outer third of the width; on 240 wide these
        // are x 0 and x 160, 80 wide.
        return GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, 0, GameCanvas2.height - 25, GameCanvas2.width / 3, 25);
    }

    public static boolean isRightSoftPressed() {
        return GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, GameCanvas2.width - GameCanvas2.width / 3, GameCanvas2.height - 25, GameCanvas2.width / 3, 25);
    }
}
