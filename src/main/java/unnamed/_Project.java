/*
 * A separate MIDlet that builds, initializes and starts a MainCanvas in its constructor and keeps
 * a static instance and a running flag. Pausing forwards hideNotify only when game.game is set;
 * destroying calls shutdown, which clears both static fields and notifies the platform.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class _Project extends MIDlet
{

  public static _Project instance;

    public static boolean running;


    public MainCanvas game;

    public _Project()
    {
        instance = this;
        running = true;
        game = new MainCanvas();
        game.init();
        game.start(Display.getDisplay(this));
    }

    protected void startApp()
    {
    }

    protected void pauseApp()
    {
        if(game.game != null)
        	game.hideNotify();
    }

    protected void destroyApp(boolean unconditional)
    {
        shutdown();
    }

    
    public final void shutdown()
    {
        instance = null;
        running = false;
        notifyDestroyed();
    }

}
