/*
 * Turns sound off and debug mode on, registers a new GameState as the canvas listener, and starts
 * the inherited canvas's frame loop on a new thread.
 */
package unnamed;

import app.ui.GameCanvas2;
import app.ui.MyMidlet;

public class MainMidlet extends MyMidlet
{
	private GameState gameState;
	
	
	
	public MainMidlet()
	{
		
		GameState.soundOn=false;
		GameState.debugMode=true;
		this.gameState =new GameState();
		GameCanvas2.setListener(gameState);
		GameState.midlet = this;
		 new Thread(super.canvas).start();
	}
	
	
	
}
