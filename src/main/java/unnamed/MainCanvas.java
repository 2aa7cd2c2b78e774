/*
 * Full-screen canvas that creates and links a GameSettings and a GameView, forwards key and
 * pointer events to the view, and drives everything from a loop thread. The scene advances inside
 * paint, once for each paint call. On each pass the loop handles the static running flag and any
 * online request, then repaints and paces itself. Hiding the canvas pauses the scene and stops
 * sound, except in scene 14.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas implements Runnable
{	
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int fontHeight = font.getHeight();
	
	private Display display;
	public GameSettings game;
	private GameView scene;
	
	/**
	 * One-shot flag: when set, the next loop pass runs GameState.processFrame once and clears it.
	 */
	public static boolean running = false;
	private long frameElapsed;
	private long frameStart;

	protected MainCanvas()
	{
		super(false);
		setFullScreenMode(true);
	}

	/**
	 * Must run before start, because paint and the input handlers all use scene.
	 */
	public final void init()
	{	
		game = new GameSettings();
		scene = new GameView();
		game.attachCanvas(scene);
		scene.setGame(game);
	}

	public final void start(Display display)
	{
		this.display = display;
		this.display.setCurrent(this);
		new Thread(this).start();
	}

	public final void paint(Graphics graphics)
	{
		scene.update();
		scene.paint(graphics);
	}
	
	protected final void keyPressed(int keyCode)
	{
		scene.setPendingKey(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
		scene.resetGameState(keyCode);
	}
	
	protected final void pointerPressed(int x, int y)
	{
		scene.handlePointer(x, y);
	}
	
	protected final void pointerReleased(int x, int y)
	{
		GameView.setPointer(x, y);
	}
	
	protected final void hideNotify()
	{
		// Scene 14 is exempt from the pause and sound stop.
		if (GameSettings.currentScene != 14)
		{
			System.gc();
			scene.paused = true;
			if (game.soundEnabled)
			{
				game.stopPlayer((byte) 1);
				game.stopPlayer((byte) 2);
			}
		}
	}
	
	public final void run()
	{
		// The loop is controlled by _Project.running, a different flag from this class's running.
		while (_Project.running)
		{
			frameStart = System.currentTimeMillis();
			
			if (running && !AnimationPlayer.isCommunityShown())
		    {
		    	GameState.processFrame();
		    	running = false;
		    	// At most one online request is handled per pass, checked in the order login,
		    	// update, submit.
		    	if (scene.onlineLoginRequested)
			    {
		    		scene.onlineLoginRequested = false;
		    		scene.requestOnlineLogin();
			    }
		    	else if (scene.onlineUpdateRequested)
			    {
		    		scene.onlineUpdateRequested = false;
		    		scene.requestOnlineUpdate();
			    }
		    	else if (scene.onlineSubmitRequested)
			    {
		    		scene.onlineSubmitRequested = false;
		    		scene.submitResults(scene.board.score);
		    		if (GameState.isAvailable())
				    {
		    			// The result counts as accepted when the first field of the loaded record
		    			// is "0"; the two-argument call is used when GameState is unavailable.
		    			scene.resultsAccepted = GameState.loadRecord(scene.board.score)[0].equals("0");
				    }
		    		else
				    {
		    			scene.resultsAccepted = GameState.loadRecord(scene.board.score, "0")[0].equals("0");
				    }
		    		scene.resultsSent = true;
			    }
		    }
		    
			repaint(0, 0, 240, 320);
		
			// keep each loop pass at least 100 ms long
			frameElapsed = System.currentTimeMillis() - frameStart;
			// Example: a pass that took 30 ms sleeps 70 ms; a pass of 100 ms or more does not
			// sleep.
			if (frameElapsed < 100)
			{
				try { Thread.sleep(100 - frameElapsed); } catch (Exception ie) {}
			}
		}
	}
}
