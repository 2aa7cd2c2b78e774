package unnamed;

import java.util.Vector;

public final class RankSinglePage extends BasePanel {

	private int pageIndex = 1; // Current page
	private int pageSize = 10; // Items per page

	private int anchorX;
	private int anchorY;

	public Component2 listView;

	private Vector entries;

	public static String levelId;
	public static String levelCode;
	public static String levelTitle;

	public RankSinglePage() {
		System.out.println("CM_Rank_Single_Page");
		headerStyle = 2;
		title = levelId;
		loadEntries();
		buildList();
		addComponent(listView);
		listView.active = true;
		listView.select(0);
	}

	private void buildList() {
		listView = new FriendMenu();
		listView.setWidth(contentWidth);
		listView.compactMode = true;
		listView.setBounds(contentX, contentY, contentWidth, contentHeight);

		int count = entries.size();
		for (int i = 0; i < count; i++) {
			FriendInfo entry = (FriendInfo) entries.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = listView.width;
			ListEntry lst = new ListEntry();
			lst.spacing = 5;
			lst.paddingRight = 2;
			lst.paddingLeft = 2;
			lst.style = CalculatedVariables.primaryStyle;
			lst.framed = false;
			item.layout(lst);

			if (entry.name == null || entry.name.length() == 0) {
				entry.name = "Турист";
			}

			lst.addText(entry.position + ". " + entry.name, 0);
			System.out.println(entry.avatar);
			lst.addIcon(Geometry.loadIcon(entry.avatar), 0);
			
			lst.addText("Счет: " + entry.score, 0);

			// No challenge button for the player's own entry
			if (!entry.id.equals(GameManager.currentUser.id)) {
				lst.addButton("Вызов", 0x59A9DE);
				lst.selectables.addElement(lst.parts.lastElement());
			}
			lst.active = false;
			lst.select(0);
			item.layout(lst);
			listView.addItem(item);
			item.layout(lst);
		}

		if (entries.size() == 0) {
			listView.addItem(Geometry.createEmptyItem(listView.width, (byte) (screenWidth / 40)));
		} else {
			Geometry.addPager(listView, screenWidth, anchorX, anchorY);
		}
	}

	private void reloadAsync() {
		GameManager.showLoading();
		Thread t = new RankPageThread(this);
		t.start();
	}

	private void loadEntries() {
		entries = GameManager.fetchRankPage(levelCode, levelTitle, pageIndex, pageSize);
		anchorX = GameManager.resultTotal;
		anchorY = GameManager.resultPage;
		pageIndex = anchorY;
	}

	public final void onShow() {
		super.onShow();
		listView.active = true;
		listView.show();
	}

	public final void onAction(Object sender, int action) {
		super.onAction(sender, action);

		if (sender == listView) {
			BaseItem item = listView.getSelected();

			switch (item.kind) {
			case 0:
				TextAreaListItem tItem = (TextAreaListItem) listView.getSelected();
				if (tItem.textItem.selectables.size() == 0) {
					break;
				}
				switch (tItem.textItem.selectedIndex) {
				case 0:
					FriendInfo entry = (FriendInfo) entries
							.elementAt(listView.selectedIndex);
					challengeRequest.kind = 11;
					challengeRequest.opponentId = entry.id;
					challengeRequest.categoryId = levelCode;
					GameManager.display.nextScreen = 32;
					break;
				}
				break;

			case 1:
				if (item instanceof TextAreaListItem) {
					TextAreaListItem ti = (TextAreaListItem) item;

					BaseItem ie = (BaseItem) ti.textItem.selectables
							.elementAt(ti.textItem.selectedIndex);

					if (ie.text.equals("Назад")) {
						pageIndex--;
						reloadAsync();
					} else {
						pageIndex++;
						reloadAsync();
					}
				}
				break;
			}
		}
	}

	public final void onHide() {
		super.onHide();
	}

	public final void onPointerPressed() {
		super.onPointerPressed();
	}

	public final void onBack() {
		GameManager.display.nextScreen = 1;
	}

	static void runLoadEntries(RankSinglePage page) {
		page.loadEntries();
	}

	static void runBuildList(RankSinglePage page) {
		page.buildList();
	}

}
