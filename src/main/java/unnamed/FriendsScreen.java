/*
 * Shows a friends panel with an invite button, a two-tab menu, and below it either the paged
 * friends list or the paged incoming requests list, each built from GameState fetches. Keys move
 * focus between three levels (the button, the tabs and the active list), and the only focus state
 * is confirmOnly plus the active flags. Choosing a tab rebuilds that tab's list. Row actions open
 * other screens or dialogs. Pager rows change the page number and reload on a background thread,
 * which calls back into reloadFriends or loadRequests and then rebuilds the list. Each fetch
 * happens before GameState.totalPages and currentPage are read.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.util.Vector;

public final class FriendsScreen extends BasePanel
{
	/**
	 * Page asked for on the next friends fetch; after each fetch it is replaced by the page
	 * GameState reports, so the next page step starts from the page actually shown.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int totalPages;
	private int currentPage;
	/**
	 * Same paging state as the four fields above, kept separately for the requests list so each
	 * tab keeps its own position.
	 */
	private int requestPage = 1;
	private int requestPageSize = 10;
	private int requestTotalPages;
	private int requestCurrentPage;
	public Component2 friendsMenu;
	public Vector friends;
	public Component2 requestsMenu;
	/**
	 * Last fetched request rows; null until the first requests fetch.
	 */
	private Vector requests;
	private Button inviteButton;
	private Component2 actionMenu;
	/**
	 * Running y position for the stacked layout: below the button, then below the tabs, ending at
	 * the list's top edge.
	 */
	private int contentY;
	/**
	 * Static so the chosen friend outlives this screen; it is set from the list just before a row
	 * action opens its screen or dialog.
	 */
	public static FriendInfo selectedFriend = null;
	
	public FriendsScreen()
	{
		title = "Друзья";
		headerStyle = 2;
		
		// Friends and page counts must be loaded here because buildFriendsMenu reads them at the
		// end of the constructor.
		loadFriends();
		
		font = Layout.normalFont;
		// Example with areaY 30: the button sits at 32, the tabs at 55 (after 21 + 2), and the
		// list starts at 80.
		contentY = areaY;
		contentY += 2;
		
		inviteButton = new Button("Добавить в друзья", Layout.buttonFont, Layout.buttonFont.stringWidth("Добавить в друзья"));
		inviteButton.x = areaX + (areaWidth - inviteButton.width) / 2;
		inviteButton.y = contentY;
		inviteButton.height = 21;
		inviteButton.confirmOnly = false;
		inviteButton.style = 1;
		inviteButton.font = Layout.buttonFont;
		addComponent(inviteButton);
		contentY += inviteButton.height;
		contentY += 2;
		
		// The tabs start focused; index 0 is the friends tab and index 1 the requests tab, as
		// handleKey and onAction expect.
		actionMenu = createTabs("В друзья", "Предложение дружбы", areaX, contentY, areaWidth, 25, 6);
		actionMenu.active = true;
		actionMenu.onFocus();
		
		contentY += 25;

		buildFriendsMenu();
		addComponent(friendsMenu);
		friendsMenu.active = false;
	}

	private void loadFriends()
	{  
	  friends = GameState.fetchFriends(page, pageSize);
	  totalPages = GameState.totalPages;
	  currentPage = GameState.currentPage;
	  page = currentPage;
	}

	/**
	 * Each branch handles one focus level: the invite button (confirmOnly true), the tab menu
	 * (actionMenu.active), or whichever list is active. A branch returns after moving focus so the
	 * same key is not handled twice.
	 */
	public final void handleKey()
	{
		super.handleKey();
		
		if (inviteButton.confirmOnly)
		{
			// While the button has focus, secondary action 6 hands focus back to the tabs and 8
			// refreshes the button; other codes do nothing.
			switch (GameCanvas2.secondaryAction)
			{
				case 6:
				
				inviteButton.confirmOnly = false;
				actionMenu.active = true;
				return;
				
				case 8:
				inviteButton.refresh();
				return;
			}
		}
		else
		{
			if (actionMenu.active)
			{
			
				actionMenu.handleKey();
		
				// Primary action 1 moves focus up to the button; 6 hands focus down to the list of
				// the selected tab.
				switch (GameCanvas2.primaryAction)
				{
					case 1:
					
					inviteButton.confirmOnly = true;
					actionMenu.active = false;
					return;
					
					case 6:
					
					if (actionMenu.selectedIndex == 0)
					{
						inviteButton.confirmOnly = false;
						actionMenu.active = false;
						friendsMenu.active = true;
						friendsMenu.onFocus();
					}
					else if (actionMenu.selectedIndex == 1)
					{
						inviteButton.confirmOnly = false;
						actionMenu.active = false;
						requestsMenu.active = true;
						requestsMenu.onFocus();
					}
					
					return;
				}
			
			}
			else
			{
				if (friendsMenu != null && friendsMenu.active)
				{
					// Moving up from the first row, or from an empty list, returns focus to the
					// tabs. The row's inner item is deactivated and the selection is set to -1 so
					// no row stays highlighted.
					if (GameCanvas2.primaryAction == 1 && (friendsMenu.selectedIndex == 0 || friendsMenu.items.size() == 0))
					{
						actionMenu.active = true;
						friendsMenu.active = false;
						((TextAreaListItem)friendsMenu.getSelected()).textItem.active = false;
						friendsMenu.selectedIndex = -1;
						friendsMenu.refreshSelection();
						return;
					}
					
					friendsMenu.handleKey();
				}
				else if (requestsMenu != null && requestsMenu.active)
				{
					// Same upward exit as for the friends list.
					if (GameCanvas2.primaryAction == 1 && (requestsMenu.selectedIndex == 0 || requestsMenu.items.size() == 0))
					{
						actionMenu.active = true;
						requestsMenu.active = false;
						((TextAreaListItem)requestsMenu.getSelected()).textItem.active = false;
						requestsMenu.selectedIndex = -1;
						requestsMenu.refreshSelection();
						return;
					}
					
					requestsMenu.handleKey();
				}
				
			}
		}
	}

	public final void onAction(Object item, int index)
	{
		super.onAction(item, index);
		
		// Button activation switches to screen 52, tab activation swaps the visible list, and list
		// activation dispatches on the selected row.
		if (item == inviteButton)
		{
			GameState.controller.nextScreen = 52;
		}
		else if (item == actionMenu)
		{
			if (actionMenu.selectedIndex == 0)
			{
				// Both lists are removed before the rebuilt one is added, so only the new list
				// stays among the components.
				components.removeElement(requestsMenu);
				components.removeElement(friendsMenu);
				
				buildFriendsMenu();
				components.addElement(friendsMenu);
				
				friendsMenu.active = false;
				if (requestsMenu != null)
				{
					requestsMenu.active = false;
				}
			}
			else if (actionMenu.selectedIndex == 1)
			{
				// The first visit loads requests on a background thread; later visits rebuild from
				// the cached requests without fetching again.
				if (requestsMenu == null)
				{
					openRequestsPage();
				}
				else
				{
					components.removeElement(friendsMenu);
					components.removeElement(requestsMenu);
					
					buildRequestsMenu();
					components.addElement(requestsMenu);
					
					friendsMenu.active = false;
					requestsMenu.active = false;
				}
			}
		}
		else if (item == friendsMenu)
		{
			BaseItem selected;
			// Alignment 0 marks a friend row and 1 the pager row. For a friend row, the inner
			// selectedIndex picks the action in the order buildFriendsMenu adds them: 0
			// "Отправить", 1 "Просмотр", 2 "Удалить".
			switch ((selected = friendsMenu.getSelected()).alignment) {
				case 0:
					TextAreaListItem entry;
					selectedFriend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
					if ((entry = (TextAreaListItem)friendsMenu.getSelected()).textItem.selectedIndex == 0) {
						FriendSelection.selectedFriend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
						GameState.controller.nextScreen = 9;
					} else if (entry.textItem.selectedIndex == 1) {
						System.out.println("...............xiang xi ye............");
						FriendDetail.friend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
						FriendDetail.title = "Домашняя друга";
						GameState.controller.nextScreen = 111;
						System.out.println("...............xiang xi ye............");
					} else if (entry.textItem.selectedIndex == 2) {
						selectedFriend = (FriendInfo) friends.elementAt(friendsMenu.selectedIndex);
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.setMessage("Подтверждаете удаление?");
						// The dialog goes into slot 1 of GameState.screens with this screen passed
						// in; selectedFriend was set just above.
						GameState.screens[1] = dialog;
					}
					break;
				case 1:
					TextAreaListItem pager = (TextAreaListItem) selected;
					// The pager's focused label decides the direction: "Назад" steps back a page
					// and any other label steps forward. The new page is then fetched on a thread.
					if (((BaseItem) pager.textItem.focusables.elementAt
							(pager.textItem.selectedIndex)).text.equals("Назад")) {
						System.out.println("...prePage");
						page--;
						openFriendsPage();
						return;
					} else {
						System.out.println("...nextPage");
						page++;
						openFriendsPage();
						return;
					}
			}
		}
		else
		{
			if (item == requestsMenu)
			{
				BaseItem selected;
				switch ((selected = requestsMenu.getSelected()).alignment) {
					case 0:
						TextAreaListItem entry;
						selectedFriend = (FriendInfo) requests.elementAt(requestsMenu.selectedIndex);
						// Action 0 accepts the request at once and reloads the requests page;
						// action 1 asks in a dialog first.
						if ((entry = (TextAreaListItem) requestsMenu.getSelected()).textItem.selectedIndex == 0) {
							GameState.acceptRequest(selectedFriend.id);
							openRequestsPage();
						} else if (entry.textItem.selectedIndex == 1) {
							AddFriendDialog dialog = new AddFriendDialog(this);
							dialog.setMessage("Подтверждаете игнор?");
							GameState.screens[1] = dialog;
						}
						break;
					case 1:
						TextAreaListItem pager = (TextAreaListItem) selected;
						if (((BaseItem) pager.textItem.focusables.elementAt
								(pager.textItem.selectedIndex)).text.equals("Назад")) {
							System.out.println("...prePage");
							requestPage--;
							openRequestsPage();
							return;
						} else {
							System.out.println("...nextPage");
							requestPage++;
							openRequestsPage();
							return;
						}
				}
			}
		}
	}

	/**
	 * Builds a new friendsMenu from friends and the last page counts. Callers remove the old menu
	 * from components before this and add the new one after.
	 */
	public final void buildFriendsMenu()
	{
		friendsMenu = new FriendMenu();
		friendsMenu.setWidth(areaWidth);
		friendsMenu.wrap = true;
		friendsMenu.active = false;
		friendsMenu.listener = this;
		
		for (int i = 0; i < friends.size(); ++i)
		{
			FriendInfo friend = (FriendInfo)friends.elementAt(i);
			// Each row wraps a ListEntry holding the name, the rank-and-score text, then three
			// focusable labels whose order fixes the action indices used in onAction.
			TextAreaListItem row = new TextAreaListItem();
			row.width = friendsMenu.innerWidth;
			ListEntry entry = new ListEntry();
			
			entry.leftPadding = 5;
			entry.rowSpacing = 2;
			entry.topPadding = 2;
			entry.font = Layout.normalFont;
			entry.wrap = false;
			row.layout(entry);
			entry.addLabel(friend.name, 0);
			
			// long names push the score onto its own line
			if (Layout.normalFont.stringWidth(friend.name) >= frameWidth / 2 - 10)
			{
				// For a 240 px frame the threshold is 240 / 2 - 10 = 110 px of name width.
				entry.addLabel(String.valueOf(friend.rank) + friend.score, 0);
			}
			else
			{
				BaseItem scoreItem = entry.addSubLabel(String.valueOf(friend.rank) + friend.score, 0);
				// A short name shares its line with the score, which starts at the middle of the
				// inner width.
				scoreItem.x = friendsMenu.innerWidth / 2;
			}
			
			entry.focusables.addElement(entry.addLabel("Отправить", 5876190));
			
			BaseItem button = new BaseItem(5876190, "Просмотр", entry.font);
			
			entry.appendItem(button);
			
			// Frames narrower than 200 px get 5 px gaps between action labels; wider frames get 10
			// px.
			if (frameWidth < 200)
			{
				button.x += 5;
			}
			else
			{
				button.x += 10;
			}
			
			entry.focusables.addElement(entry.items.lastElement());
			button = new BaseItem(5876190, "Удалить", entry.font);
			
			entry.appendItem(button);
			
			if (frameWidth < 200)
			{
				button.x += 5;
			}
			else
			{
				button.x += 10;
			}

			entry.focusables.addElement(entry.items.lastElement());
			entry.active = false;
			// Preselects the first action so a newly focused row already has a target.
			entry.select(0);
			row.layout(entry);
			friendsMenu.addItem(row);
			row.layout(entry);
		}
		
		if (friends.size() == 0)
		{
			// Placeholder row for an empty list, and no pager is added. The byte argument is
			// frameWidth / 40, for example 6 for a 240 px frame.
			friendsMenu.addItem(Geometry.createEmptyItem(friendsMenu.innerWidth, (byte)(frameWidth / 40)));
		}
		else
		{
			Geometry.addPager(friendsMenu, frameWidth, totalPages, currentPage);
		}
		
		// The list runs from contentY down to 25 px below the bottom of the area.
		friendsMenu.setBounds(areaX, contentY, areaWidth, areaHeight + 25 - contentY);
		friendsMenu.active = false;
	}
	
	/**
	 * Same construction as buildFriendsMenu, for requests. Each row has two actions: index 0
	 * "Добавить", and index 1 "Отказать" placed at half the menu's inner width.
	 */
	public final void buildRequestsMenu()
	{
		requestsMenu = new FriendMenu();
		requestsMenu.setWidth(areaWidth);
		requestsMenu.wrap = true;
		requestsMenu.active = false;
		requestsMenu.listener = this;
		
		for (int i = 0; i < requests.size(); ++i)
		{
			FriendInfo friend = (FriendInfo)requests.elementAt(i);
			TextAreaListItem row = new TextAreaListItem();
			row.width = friendsMenu.innerWidth;
			ListEntry entry = new ListEntry();
			
			entry.leftPadding = 5;
			entry.rowSpacing = 2;
			entry.topPadding = 2;
			entry.font = Layout.normalFont;
			entry.wrap = false;
			row.layout(entry);
			entry.addLabel(friend.name, 0);
			BaseItem item = entry.addSubLabel(String.valueOf(friend.rank) + friend.score, 0);
			item.x = friendsMenu.innerWidth / 2;
			entry.focusables.addElement(entry.addLabel("Добавить", 5876190));
			item = new BaseItem(5876190, "Отказать", entry.font);
			
			entry.appendItem(item);
			item.x = requestsMenu.innerWidth / 2;
			entry.focusables.addElement(entry.items.lastElement());
			entry.active = false;
			entry.select(0);
			row.layout(entry);
			requestsMenu.addItem(row);
			row.layout(entry);
		}
		
		if (requests.size() == 0)
		{
			requestsMenu.addItem(Geometry.createEmptyItem(requestsMenu.innerWidth, (byte)(frameWidth / 40)));
		}
		else
		{
			Geometry.addPager(requestsMenu, frameWidth, requestTotalPages, requestCurrentPage);
		}
		
		requestsMenu.setBounds(areaX, contentY, areaWidth, areaHeight + 25 - contentY);
		requestsMenu.active = false;
	}
	
	private void openFriendsPage()
	{
		// The loading indicator shown here is hidden by ListRefreshThread after it rebuilds and
		// focuses the friends list.
		GameState.showLoading();
		new ListRefreshThread(this).start();
	}
	
	private void openRequestsPage()
	{
		GameState.showLoading();
		new FriendReturnThread(this).start();
	}

	public final void onBack()
	{
		GameState.controller.nextScreen = 0;
	}

	/**
	 * Package-level entry points that let the loader threads reach the private paging state.
	 */
	static void reloadFriends(FriendsScreen screen)
	{
		screen.loadFriends();
	}

	static void loadRequests(FriendsScreen screen)
	{
		// Same fetch-then-copy order as loadFriends, using the request paging fields.
		screen.requests = GameState.fetchRequests(screen.requestPage, screen.requestPageSize);
		screen.requestTotalPages = GameState.totalPages;
		screen.requestCurrentPage = GameState.currentPage;
		screen.requestPage = screen.requestCurrentPage;
	}

	static void deleteFriend(FriendsScreen screen, FriendInfo friend)
	{
		// Removes the friend through GameState, then starts a requests reload.
		GameState.deleteFriend(friend.id);
		screen.openRequestsPage();
	}
}
