/*
 * Overlay dialog in screens[1] that shows a wrapped message. On key 8 or 99 it closes itself and
 * runs confirm; on 98 it only closes.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Graphics;

/**
 * Asks the owner's question: FIRE or «Да» runs the owner's action, «Нет» closes.
 */
public class ConfirmDialog extends TitledFrame {
    protected BasePanel owner;
    private String[] lines = {};

    public ConfirmDialog(BasePanel owner) {
        this.owner = owner;
        softKeys = new String[]{"Да", "Нет"};
    }

    public final void setMessage(String text) {
        // Wraps to the area width less 10, so call it after the frame is set.
        lines = GameUtils.wrapText(text, Layout.normalFont, areaWidth - 10);
    }

    public final void handleKey() {
        int key = GameCanvas2.primaryAction;
        if (key == 8 || key == 99) {
            // Cleared before confirm, so an overlay that confirm puts up, such as the loading
            // frame, stays.
            GameState.screens[1] = null;
            confirm();
        } else if (key == 98) {
            GameState.screens[1] = null;
        }
    }

    protected void confirm() {
        if (owner instanceof FriendsScreen) {
            GameState.showLoading();
            GameState.deleteFriend(FriendsScreen.selectedFriend.id);
            new ListRefreshThread((FriendsScreen) owner).start();
        } else if (owner instanceof NewsScreen) {
            NewsScreen.deleteSelected((NewsScreen) owner);
        }
    }

    public final void paintComponents(Graphics g) {
        super.paintComponents(g);
        g.setColor(0);
        g.setFont(Layout.normalFont);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], frameX + frameWidth / 2, areaY + 5 + i * Layout.normalFont.getHeight(), 17);
        }
        // Drawn here because BasePanel.draw draws soft keys only for the base screen.
        drawSoftKeys(g);
    }
}
