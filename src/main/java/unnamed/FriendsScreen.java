package unnamed;

import java.util.Vector;

public final class FriendsScreen extends BasePanel
{
	private int page = 1;
	private int pageSize = 10;
	private int listX;
	private int listY;
	private int requestPage = 1;
	private int requestPageSize = 10;
	private int requestsListX;
	private int requestsListY;
	public Component2 friendsMenu;
	public Vector friends;
	public Component2 requestsMenu;
	private Vector requests;
	private Button inviteButton;
	private Component2 actionMenu;
	private int contentY;
	public static FriendInfo selectedFriend = null;
	
	public FriendsScreen()
	{
		title = "Друзья";
		titleStyle = 2;
		
		loadLayout();
		
		font = Layout.font;
		contentY = startY;
		contentY += 2;
		
		inviteButton = new Button("Добавить в друзья", Layout.buttonFont, Layout.buttonFont.stringWidth("Добавить в друзья"));
		inviteButton.x = panelX + (panelWidth - inviteButton.width) / 2;
		inviteButton.y = contentY;
		inviteButton.height = 21;
		inviteButton.confirmOnly = false;
		inviteButton.style = 1;
		inviteButton.font = Layout.buttonFont;
		addComponent(inviteButton);
		contentY += inviteButton.height;
		contentY += 2;
		
		actionMenu = createMenu("В друзья", "Предложение дружбы", panelX, contentY, panelWidth, 25, 6);
		actionMenu.visible = true;
		actionMenu.open();
		
		contentY += 25;

		buildFriendsMenu();
		addComponent(friendsMenu);
		friendsMenu.visible = false;
	}

	private void loadLayout()
	{  
	  friends = GameState.fetchFriends(page, pageSize);
	  listX = GameState.layoutX;
	  listY = GameState.layoutY;
	  page = listY;
	}

	public final void update()
	{
		super.update();
		
		if (inviteButton.confirmOnly)
		{
			switch (Runtime.Screen.secondaryAction)
			{
				case 6:
				
				inviteButton.confirmOnly = false;
				actionMenu.visible = true;
				return;
				
				case 8:
				inviteButton.refresh();
				return;
			}
		}
		else
		{
			if (actionMenu.visible)
			{
			
				actionMenu.update();
		
				switch (Runtime.Screen.primaryAction)
				{
					case 1:
					
					inviteButton.confirmOnly = true;
					actionMenu.visible = false;
					return;
					
					case 6:
					
					if (actionMenu.selectedIndex == 0)
					{
						inviteButton.confirmOnly = false;
						actionMenu.visible = false;
						friendsMenu.visible = true;
						friendsMenu.open();
					}
					else if (actionMenu.selectedIndex == 1)
					{
						inviteButton.confirmOnly = false;
						actionMenu.visible = false;
						requestsMenu.visible = true;
						requestsMenu.open();
					}
					
					return;
				}
			
			}
			else
			{
				if (friendsMenu != null && friendsMenu.visible)
				{
					if (Runtime.Screen.primaryAction == 1 && (friendsMenu.selectedIndex == 0 || friendsMenu.items.size() == 0))
					{
						actionMenu.visible = true;
						friendsMenu.visible = false;
						((TextAreaListItem)friendsMenu.selectedItem()).textItem.visible = false;
						friendsMenu.selectedIndex = -1;
						friendsMenu.relayout();
						return;
					}
					
					friendsMenu.update();
				}
				else if (requestsMenu != null && requestsMenu.visible)
				{
					if (Runtime.Screen.primaryAction == 1 && (requestsMenu.selectedIndex == 0 || requestsMenu.items.size() == 0))
					{
						actionMenu.visible = true;
						requestsMenu.visible = false;
						((TextAreaListItem)requestsMenu.selectedItem()).textItem.visible = false;
						requestsMenu.selectedIndex = -1;
						requestsMenu.relayout();
						return;
					}
					
					requestsMenu.update();
				}
				
			}
		}
	}

	public final void onSelect(Object item, int index)
	{
		super.onSelect(item, index);
		
		if (item == inviteButton)
		{
			GameState.screen.pendingState = 52;
		}
		else if (item == actionMenu)
		{
			if (actionMenu.selectedIndex == 0)
			{
				components.removeElement(requestsMenu);
				components.removeElement(friendsMenu);
				
				buildFriendsMenu();
				components.addElement(friendsMenu);
				
				friendsMenu.visible = false;
				if (requestsMenu != null)
				{
					requestsMenu.visible = false;
				}
			}
			else if (actionMenu.selectedIndex == 1)
			{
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
					
					friendsMenu.visible = false;
					requestsMenu.visible = false;
				}
			}
		}
		else if (item == friendsMenu)
		{
			BaseItem selected;
			switch ((selected = friendsMenu.selectedItem()).alignment) {
				case 0:
					TextAreaListItem entry;
					selectedFriend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
					if ((entry = (TextAreaListItem)friendsMenu.selectedItem()).textItem.selectedIndex == 0) {
						FriendSelection.selectedFriend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
						GameState.screen.pendingState = 9;
					} else if (entry.textItem.selectedIndex == 1) {
						System.out.println("...............xiang xi ye............");
						FriendDetail.friend = (FriendInfo)friends.elementAt(friendsMenu.selectedIndex);
						FriendDetail.title = "Домашняя друга";
						GameState.screen.pendingState = 111;
						System.out.println("...............xiang xi ye............");
					} else if (entry.textItem.selectedIndex == 2) {
						selectedFriend = (FriendInfo) friends.elementAt(friendsMenu.selectedIndex);
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.setMessage("Подтверждаете удаление?");
						GameState.dialogs[1] = dialog;
					}
					break;
				case 1:
					TextAreaListItem pager = (TextAreaListItem) selected;
					if (((BaseItem) pager.textItem.buttons.elementAt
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
				switch ((selected = requestsMenu.selectedItem()).alignment) {
					case 0:
						TextAreaListItem entry;
						selectedFriend = (FriendInfo) requests.elementAt(requestsMenu.selectedIndex);
						if ((entry = (TextAreaListItem) requestsMenu.selectedItem()).textItem.selectedIndex == 0) {
							GameState.acceptRequest(selectedFriend.id);
							openRequestsPage();
						} else if (entry.textItem.selectedIndex == 1) {
							AddFriendDialog dialog = new AddFriendDialog(this);
							dialog.setMessage("Подтверждаете игнор?");
							GameState.dialogs[1] = dialog;
						}
						break;
					case 1:
						TextAreaListItem pager = (TextAreaListItem) selected;
						if (((BaseItem) pager.textItem.buttons.elementAt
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

	public final void buildFriendsMenu()
	{
		friendsMenu = new FriendMenu();
		friendsMenu.setWidth(panelWidth);
		friendsMenu.wrap = true;
		friendsMenu.visible = false;
		friendsMenu.listener = this;
		
		for (int i = 0; i < friends.size(); ++i)
		{
			FriendInfo friend = (FriendInfo)friends.elementAt(i);
			TextAreaListItem row = new TextAreaListItem();
			row.width = friendsMenu.menuWidth;
			ListEntry entry = new ListEntry();
			
			entry.leftMargin = 5;
			entry.spacingY = 2;
			entry.spacingX = 2;
			entry.font = Layout.font;
			entry.wrap = false;
			row.layout(entry);
			entry.addLine(friend.name, 0);
			
			// long names push the score onto its own line
			if (Layout.font.stringWidth(friend.name) >= screenWidth / 2 - 10)
			{
				entry.addLine(String.valueOf(friend.rank) + friend.score, 0);
			}
			else
			{
				BaseItem scoreItem = entry.addRightText(String.valueOf(friend.rank) + friend.score, 0);
				scoreItem.x = friendsMenu.menuWidth / 2;
			}
			
			entry.buttons.addElement(entry.addLine("Отправить", 5876190));
			
			BaseItem button = new BaseItem(5876190, "Просмотр", entry.font);
			
			entry.addItem(button);
			
			if (screenWidth < 200)
			{
				button.x += 5;
			}
			else
			{
				button.x += 10;
			}
			
			entry.buttons.addElement(entry.entries.lastElement());
			button = new BaseItem(5876190, "Удалить", entry.font);
			
			entry.addItem(button);
			
			if (screenWidth < 200)
			{
				button.x += 5;
			}
			else
			{
				button.x += 10;
			}

			entry.buttons.addElement(entry.entries.lastElement());
			entry.visible = false;
			entry.finish(0);
			row.layout(entry);
			friendsMenu.addItem(row);
			row.layout(entry);
		}
		
		if (friends.size() == 0)
		{
			friendsMenu.setLayout(Geometry.createList(friendsMenu.menuWidth, (byte)(screenWidth / 40)));
		}
		else
		{
			Geometry.layoutItems(friendsMenu, screenWidth, listX, listY);
		}
		
		friendsMenu.setBounds(panelX, contentY, panelWidth, panelHeight + 25 - contentY);
		friendsMenu.visible = false;
	}
	
	public final void buildRequestsMenu()
	{
		requestsMenu = new FriendMenu();
		requestsMenu.setWidth(panelWidth);
		requestsMenu.wrap = true;
		requestsMenu.visible = false;
		requestsMenu.listener = this;
		
		for (int i = 0; i < requests.size(); ++i)
		{
			FriendInfo friend = (FriendInfo)requests.elementAt(i);
			TextAreaListItem row = new TextAreaListItem();
			row.width = friendsMenu.menuWidth;
			ListEntry entry = new ListEntry();
			
			entry.leftMargin = 5;
			entry.spacingY = 2;
			entry.spacingX = 2;
			entry.font = Layout.font;
			entry.wrap = false;
			row.layout(entry);
			entry.addLine(friend.name, 0);
			BaseItem item = entry.addRightText(String.valueOf(friend.rank) + friend.score, 0);
			item.x = friendsMenu.menuWidth / 2;
			entry.buttons.addElement(entry.addLine("Добавить", 5876190));
			item = new BaseItem(5876190, "Отказать", entry.font);
			
			entry.addItem(item);
			item.x = requestsMenu.menuWidth / 2;
			entry.buttons.addElement(entry.entries.lastElement());
			entry.visible = false;
			entry.finish(0);
			row.layout(entry);
			requestsMenu.addItem(row);
			row.layout(entry);
		}
		
		if (requests.size() == 0)
		{
			requestsMenu.setLayout(Geometry.createList(requestsMenu.menuWidth, (byte)(screenWidth / 40)));
		}
		else
		{
			Geometry.layoutItems(requestsMenu, screenWidth, requestsListX, requestsListY);
		}
		
		requestsMenu.setBounds(panelX, contentY, panelWidth, panelHeight + 25 - contentY);
		requestsMenu.visible = false;
	}
	
	private void openFriendsPage()
	{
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
		GameState.screen.pendingState = 0;
	}

	static void reloadLayout(FriendsScreen screen)
	{
		screen.loadLayout();
	}

	static void loadRequests(FriendsScreen screen)
	{
		FriendsScreen target;
		(target = screen).requests = GameState.fetchRequests(screen.requestPage, target.requestPageSize);
		target.requestsListX = GameState.layoutX;
		target.requestsListY = GameState.layoutY;
		target.requestPage = target.requestsListY;
	}

	static void deleteFriend(FriendsScreen screen, FriendInfo friend)
	{
		FriendInfo info = friend;
		FriendsScreen target = screen;
		GameState.deleteFriend(info.id);
		target.openRequestsPage();
	}
}
