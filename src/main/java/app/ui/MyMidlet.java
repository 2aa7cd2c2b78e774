/*
 * Base MIDlet that creates the GameCanvas2, keeps itself in a static instance, and switches the
 * Display between the canvas and other screens. commandAction handles the back and delete commands
 * of a log form.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Geometry;

public class MyMidlet extends MIDlet implements  CommandListener
{
	public static MyMidlet instance;
	public GameCanvas2 canvas;
	private Form logForm;
	private Command backCommand;
	private Command deleteCommand;
	public Display display;
	
	/**
	 * The canvas exists before any subclass constructor body runs, so subclasses can use it
	 * straight away.
	 */
	public MyMidlet()
	{
		instance = this;
		display=Display.getDisplay(this);
			canvas=new GameCanvas2();
		
	}
	
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);             
	}
	public final void showCanvas()
	{
		Display.getDisplay(this).setCurrent(canvas);
		// Full-screen mode is set again each time the canvas is brought back.
		canvas.setFullScreenMode(true); 
	}
	
	public final void showScreen(Displayable nextScreen)
	{
		Display.getDisplay(this).setCurrent(nextScreen); 
	}
	public void pauseApp()
{
}

public void destroyApp(boolean v)
{
}

public void commandAction(Command c, Displayable s)
{
	Geometry.log(" commandAction     " + s);
	// Commands that come from any other Displayable are ignored.
	if (s == logForm)
	{
		if (c == backCommand)
		{
			showCanvas();
		}
		else if (c == deleteCommand)
		{
			// build the log form on first use, then clear it
			if (logForm == null)
			{
				logForm = new Form("LOG", null);
				if (deleteCommand == null)
				{
					deleteCommand = new Command("\u0423\u0434\u0430\u043b\u0438\u0442\u044c", Command.OK, 0);
				}
				logForm.addCommand(deleteCommand);
				if (backCommand == null)
				{
					backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 0);
				}
				logForm.addCommand(backCommand);
				logForm.setCommandListener(this);
			}
			// Removes every item from the log form.
			logForm.deleteAll();
		}
	}
}
}
