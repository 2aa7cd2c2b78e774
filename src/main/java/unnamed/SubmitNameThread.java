/*
 * Sends the trimmed name and message text, using empty strings for nulls, then sets next screen 53
 * and hides the loading indicator.
 */
package unnamed;

final class SubmitNameThread extends Thread
{
	private NameRequest request;

	SubmitNameThread(NameRequest request1)
	{
		this.request = request1;
	}

	public final void run()
	{
		String name;
		if ((name = this.request.name.text != null ? this.request.name.text.trim() : "") == null)
		{
			name = "";
		}

		GameState.sendRequest(name, this.request.message.text == null ? "" : this.request.message.text.trim());
		GameState.controller.nextScreen = 53;
		GameState.hideLoading();
	}
}
