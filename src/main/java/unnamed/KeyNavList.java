/*
 * A list whose key handler steps the selection one place on key codes 2 and 5, reports each step
 * to its listener, and draws over a filled background.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Graphics;

final class KeyNavList extends Component2 {
    public final void onEnter() {
    }

    protected final void onKey() {
        if (this.nested != null) {
            this.nested.handleKey();
        }
        // useLastKey switches from secondaryAction to primaryAction; any nested component gets the
        // key first.
        int key = GameCanvas2.secondaryAction;
        if (this.useLastKey) {
            key = GameCanvas2.primaryAction;
        }
        if (key == 2 || key == 5) {
            if (key == 2) {
                this.selectedIndex -= 1;
            } else {
                this.selectedIndex += 1;
            }
            refreshSelection();
            this.listener.onAction(this, this.selectedIndex);
        }
    }

    public final void draw(Graphics g) {
        g.setColor(5876190);
        g.fillRect(this.x, this.y, this.width, this.height);
        super.draw(g);
    }
}
