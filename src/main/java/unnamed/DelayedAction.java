package unnamed;

final class DelayedAction extends Task
{
	public final void update()
	{
		if (stage == 1)
		{
			GameState.screen.pendingState = 3;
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
