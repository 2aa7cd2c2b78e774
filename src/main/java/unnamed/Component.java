/*
 * Holds a listener and a set of action codes and turns key input into onAction calls on that
 * listener. dispatchKey reads the action that GameCanvas2 currently holds, primary or secondary
 * according to primaryMap, while dispatchSoftKey reads the soft keys from KeyState. Both pass
 * through notifyListener, which drops the code -1 and, when confirmOnly is set, any call flagged
 * true. refresh simply runs dispatchKey.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Reusable UI component base class.
 */
public class Component {
    public boolean active = true;
    /**
     * When true, notifyListener ignores calls whose flag is true; every call in this class passes
     * false.
     */
    public boolean confirmOnly = true;
    public Font font;

    public int downAction;
    public EventListener listener;
    public int upAction;
    public int leftSoftAction;
    public int rightSoftAction;
    private int fireAction;
    public boolean primaryMap;
    

    {
        // Default codes that every instance gets before any constructor body runs; resetKeys later
        // sets four of them to -1.
        this.downAction = 2;
        this.upAction = 1;
        this.leftSoftAction = -2;
        this.rightSoftAction = -3;
        this.fireAction = -2;
        this.primaryMap = true;
    }

    public void applyFont(Graphics graphics) {
        if (this.font != null) {
            graphics.setFont(this.font);
        }
    }

    public void refresh() {
        this.dispatchKey();
    }

    public void onEnter() {
    }

    public boolean isClosed() {
        return false;
    }

    public void dispatchSoftKey() {
        // The left soft key wins when both report pressed; when neither is pressed, nothing is
        // sent.
        if (KeyState.isLeftSoftPressed()) {
            this.notifyListener(false, this.leftSoftAction);
        } else if (KeyState.isRightSoftPressed()) {
            this.notifyListener(false, this.rightSoftAction);
        }
    }

    public void notifyListener(boolean flag, int n) {
        if (this.confirmOnly && flag) {
            return;
        }
        // -1 marks "no action", so codes cleared by resetKeys never reach the listener.
        if (this.listener != null && n != -1) {
            this.listener.onAction(this, n);
        }
    }

    public final void dispatchKey() {
        // Codes 8, 99 and 98 map to the fire, left-soft and right-soft actions; any other code is
        // ignored.
        switch (this.primaryMap ? GameCanvas2.primaryAction : GameCanvas2.secondaryAction) {
            case 8: {
                this.notifyListener(false, this.fireAction);
                break;
            }
            case 98: {
                this.notifyListener(false, this.rightSoftAction);
                break;
            }
            case 99: {
                this.notifyListener(false, this.leftSoftAction);
                break;
            }
        }
    }

    public final void resetKeys() {
        // fireAction is left unchanged, so the fire key still notifies after a reset.
        this.leftSoftAction = -1;
        this.rightSoftAction = -1;
        this.downAction = -1;
        this.upAction = -1;
    
    }
}
