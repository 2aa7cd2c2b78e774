package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuScreen extends BasePanel {

	/**
	 * The background is painted first so the components land on top.
	 */
	public final void paint(Graphics g) {
        paintBackground(g);
        paintComponents(g);
	}
	
    /**
     * On screen 98 the game manager takes over, otherwise the panel is shown as usual
    */
	public final void onShow() {
        if (GameState.controller.screenId == 98) {
			GameState.restoreScreen();
        } else {
            super.onShow();
        }
	}
}
