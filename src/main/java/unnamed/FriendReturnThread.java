/*
 * Off the UI thread, reloads the owner's requests, replaces both menus with a rebuilt requests
 * menu, focuses it and hides the loading frame.
 */
package unnamed;

final class FriendReturnThread extends Thread
{
	private FriendsScreen owner;

	FriendReturnThread(FriendsScreen owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		FriendsScreen.loadRequests(this.owner);
		this.owner.components.removeElement(this.owner.friendsMenu);
		this.owner.components.removeElement(this.owner.requestsMenu);
		this.owner.buildRequestsMenu();
		this.owner.addComponent(this.owner.requestsMenu);
		this.owner.friendsMenu.active = false;
		this.owner.requestsMenu.active = true;
		this.owner.requestsMenu.onFocus();
		GameState.hideLoading();
	}
}
