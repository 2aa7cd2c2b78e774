/*
 * Runs a fixed-rate frame loop on its own thread, with this canvas as the Runnable. Each frame
 * turns the key code held by the event callbacks into this frame's action values, calls the
 * registered Drawable's update, then repaints and sleeps out the rest of frameDelay. Key and
 * pointer state sit in public static fields that other code reads during update. The key fields
 * are guarded by this canvas's monitor, which keyPressed, keyReleased and the loop all share.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameState;
import unnamed.Geometry;

public final class GameCanvas2 extends Canvas implements Runnable
{
	
	/**
	 * Target frame length in milliseconds; a frame that takes 30 ms sleeps the remaining 70.
	 */
	private static int frameDelay;
	private static Drawable listener;
	public static short width;
	public static short height;
	public static short initHeight;
	public static boolean paused;
	public static boolean stopped;
	public static Graphics graphics;
	public static long frameStartTime;
	public static long frameElapsed;
	public static int frameCount;
	public static int secondaryAction;
	public static int primaryAction;
	public static int keyAction;
	public static int rawAction;
	public static boolean pointerPressedFlag;
	public static boolean pointerDown;
	public static boolean pointerReleasedFlag;
	public static int pointerX;
	public static int pointerY;
	public static int lastPointerX;
	public static int lastPointerY;
	public static int noKey;
    /**
     * Fields such as dragging are declared further down, yet assigning them here is legal, and
     * their later declarations have no initializers that would reset them.
     */
    static
	{
		frameDelay = 100;
		height = 0;
		initHeight = 0;
		paused = false;
		stopped = false;
		frameCount = 0;
		secondaryAction = 0;
		pointerPressedFlag = false;
		pointerReleasedFlag = false;
		noKey = -1;
		primaryAction = 0;
		keyAction = 0;
		dragging = false;
		pendingKey = 0;
		currentKey = 0;
		repeatCount = 0;
	}
	public static boolean dragging;
	private static int dragX;
	private static int dragY;
	public static int dragStartX;
	public static int dragStartY;
	public static int prevDragX;
	public static int prevDragY;
	public static int leftSoftKey;
	public static int rightSoftKey;
	/**
	 * Key code the loop has already reported as a new press; when it differs from currentKey, the
	 * next frame treats the key as freshly pressed.
	 */
	private static int pendingKey;
	private static int currentKey;
	// the key in currentKey is up again; the loop clears it once it has read it
	private static boolean keyUp;
	public static short repeatCount;
	static
	{
		leftSoftKey = -6;
		rightSoftKey = -7;
	}
	/**
	 * The height is read before full-screen mode is switched on, so sizeChanged can tell whether
	 * the dimensions have already been updated since.
	 */
	public GameCanvas2()
	{
		initHeight = (short)this.getHeight();
		this.setFullScreenMode(true);
		width=(short)this.getWidth();
		height=(short)this.getHeight();
		}
	public final void run() {
		
			while (!stopped) {
				frameCount++;
               try{
				frameStartTime = System.currentTimeMillis();
				primaryAction = 0;
				secondaryAction = 0;
				keyAction = 0;
				rawAction = 0;
				synchronized (this) {
					// After keyPressed(k), pendingKey is 0 and currentKey is k, so the first frame
					// sets primaryAction and resets repeatCount; on each later frame with k held,
					// repeatCount grows, giving 2 on the third frame.
					if (pendingKey != currentKey) {
						pendingKey = currentKey;
						primaryAction = mapKeyAlt(currentKey);
						repeatCount = 0;
					} else if (currentKey != 0) {
						repeatCount++;
					} else {
						repeatCount = 0;
					}
					// Unlike primaryAction and secondaryAction, which are nonzero only on the
					// first frame of a press, these two keep the mapped value on every frame the
					// key is held.
					rawAction = mapKeyAlt(currentKey);
					keyAction = mapKey(currentKey);
					if (primaryAction != 0) {
						secondaryAction = mapKey(currentKey);
					} else {
						secondaryAction = 0;
					}
					// A release is applied only after this frame's actions are computed, so a
					// press and release that both fall between two frames still yield one frame of
					// primaryAction.
					if (keyUp) {
						pendingKey = 0;
						currentKey = 0;
						keyUp = false;
					}
				}

				if (listener != null) {
					listener.update();
				}

				// Pointer press and release flags are one-frame edge signals: listener.update sees
				// them on this frame, and they are cleared before the next.
				if (pointerPressedFlag) {
					pointerPressedFlag = false;
				}
				if (pointerReleasedFlag) {
					pointerReleasedFlag = false;
				}

				if (!paused) {
					repaint();
					serviceRepaints();
				}
				frameElapsed = System.currentTimeMillis() - frameStartTime;
				if (frameElapsed < frameDelay) {
					Geometry.sleep(frameDelay - frameElapsed);
				}
				// Measured again so that frameElapsed includes the sleep.
				frameElapsed = System.currentTimeMillis() - frameStartTime;
               }
               catch (Exception e)
               {
            	  e.printStackTrace();
               }
			}
		}
	public static void setListener(Drawable listener)
	{
		GameCanvas2.listener = listener;
	}
	protected final void sizeChanged(int width, int height)
	{
		super.sizeChanged(width, height);
		// The new size is taken only while height still equals the height read before full-screen
		// mode; once the two differ, later size changes are ignored.
		if(initHeight==GameCanvas2.height)
		{
			GameCanvas2.height=(short)height;
			GameCanvas2.width=(short)width;
		}
	}
	public final void paint(Graphics g)
	{
		if (paused)
		{

			return;
		}

		if (listener == null)
		{

			return;
		}

		graphics = g;
		
		listener.draw(g);
		
		// Whenever GameState.statusText is non-empty, two fixed text lines are drawn in black at y
		// 20 and 40 over the frame.
		if (GameState.statusText != null && !GameState.statusText.equals(""))
		{
			graphics.setColor(0);
			graphics.drawString( "去掉测试号码设置接口后",0, 20, 0);
			graphics.drawString("此提示自动消失", 0, 40, 0);
		}
}
	/**
	 * Dropping the held key stops it from still counting as pressed when the canvas is shown
	 * again.
	 */
	public final void hideNotify()
	{
		paused = true;
		rawAction = 0;
		pendingKey = 0;
		currentKey = 0;
	}
	public final void showNotify()
	{
		paused = false;
		rawAction = 0;
		pendingKey = 0;
		currentKey = 0;
	}
	public final synchronized void keyPressed(int keyCode)
	{
		// Zeroing pendingKey makes the loop report a new press even when the same key is pressed
		// again.
		pendingKey = 0;
		currentKey = keyCode;
		keyUp = false;
	}
	// soft keys map to the actions 98 (right) and 99 (left)
	private int mapKey(int keyCode)
	{
		// Code 0 means no key; codes other than the soft keys go through getGameAction.
		if (keyCode == 0)
		{
			return 0;
		}
		if (keyCode == rightSoftKey)
		{
			return 98;
		}
		if (keyCode == leftSoftKey)
		{
			return 99;
		}
		return getGameAction(keyCode);
	}
	public final synchronized void keyReleased(int keyCode)
	{
		// Only the release of the key currently held counts; after a second key replaces the
		// first, releasing the first is ignored.
		if (keyCode == currentKey)
		{
			keyUp = true;
		}
	}
	/**
	 * Maps key codes exactly the same way as mapKey.
	 */
	private int mapKeyAlt(int keyCode)
	{
		if (keyCode == 0)
		{
			return 0;
		}
		if (keyCode == rightSoftKey)
		{
			return 98;
		}
		if (keyCode == leftSoftKey)
		{
			return 99;
		}
		return getGameAction(keyCode);
	}
	/**
	 * Left empty; held keys are counted per frame through repeatCount instead.
	 */
	public final void keyRepeated(int keyCode)
	{
	}
	protected final void pointerPressed(int x, int y)
	{
		pointerPressedFlag = true;
		pointerDown = true;
		pointerX = x;
		pointerY = y;
		lastPointerX = pointerX;
		lastPointerY = pointerY;
		System.out.println(")))pressed... x:"+pointerX+" y:"+pointerY);
	}
	protected final void pointerReleased(int x, int y)
	{
		
		pointerReleasedFlag = true;
		pointerDown = false;
		// A release that ends a drag clears pointerReleasedFlag, so that frame sees no plain
		// release.
		if (dragging)
		{
			dragging = false;
			pointerReleasedFlag = false;
		}
		System.out.println("released... x:"+x+ " y:"+y);
		pointerX = x;
		pointerY = y;
		lastPointerX = pointerX;
		lastPointerY = pointerY;
		
		
	}
	protected final void pointerDragged(int x, int y)
	{
		// On the first drag event the start and previous points are the press point; after that,
		// prevDragX/Y hold the previous drag point.
		if (!dragging)
		{
			dragStartX = lastPointerX;
			dragStartY = lastPointerY;
			prevDragX = dragStartX;
			prevDragY = dragStartY;
			System.out.println(")))dragStartX... x:"+dragStartX+ " dragStartY:"+dragStartY+" pointX:"+pointerX+"  pointY:"+pointerY);
		}
		else
		{
			prevDragX = dragX;
			prevDragY = dragY;
		}
		dragX = x;
		dragY = y;
		// Dragging begins only once Geometry.withinBounds returns false for the current point
		// against the press point, and then stays on until release.
		if (dragging || Geometry.withinBounds(x, y, lastPointerX, lastPointerY))
		{
			return;
		}
		dragging = true;
	}

}
