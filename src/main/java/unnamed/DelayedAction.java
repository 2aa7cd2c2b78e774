/*
 * Once state is 1, requests screen 3; otherwise each update sleeps 600 ms.
 */
package unnamed;

final class DelayedAction extends Task
{
	public final void update()
	{
		if (state == 1)
		{
			GameState.controller.nextScreen = 3;
			return;
		}
		
		try
		{
			Thread.sleep(600L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
