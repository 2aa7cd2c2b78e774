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
		FriendsScreen.reloadLayout(this.owner);
		this.owner.components.removeElement(this.owner.friendsMenu);
		this.owner.components.removeElement(this.owner.requestsMenu);
		this.owner.buildFriendsMenu();
		this.owner.addComponent(this.owner.friendsMenu);
		this.owner.friendsMenu.visible = true;
		if (this.owner.requestsMenu != null)
		{
			this.owner.requestsMenu.visible = false;
		}

		this.owner.friendsMenu.open();
		GameState.hideLoading();
	}
}
