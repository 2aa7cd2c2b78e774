/*
 * Background task that reloads the owner's current friends page, swaps in a rebuilt, active and
 * focused friends list, deactivates any requests list, then hides the loading indicator.
 */
package unnamed;

final class ListRefreshThread extends Thread
{
	private FriendsScreen owner;

	ListRefreshThread(FriendsScreen owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		FriendsScreen.reloadFriends(this.owner);
		this.owner.components.removeElement(this.owner.friendsMenu);
		this.owner.components.removeElement(this.owner.requestsMenu);
		this.owner.buildFriendsMenu();
		this.owner.addComponent(this.owner.friendsMenu);
		this.owner.friendsMenu.active = true;
		if (this.owner.requestsMenu != null)
		{
			this.owner.requestsMenu.active = false;
		}

		this.owner.friendsMenu.onFocus();
		GameState.hideLoading();
	}
}
