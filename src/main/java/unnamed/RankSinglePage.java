/*
 * Shows one page of a level ranking whose code, key and name RatingScreen puts into the static
 * fields before opening screen 11. loadEntries asks GameState for a page and buildList turns each
 * entry into a row. The constructor runs both at once, while pager actions reload through
 * RankPageThread behind a loading indicator. Choosing another player's challenge label fills
 * challengeRequest and moves to screen 32.
 */
package unnamed;

import java.util.Vector;

public final class RankSinglePage extends BasePanel {

	/**
	 * Starts at 1, then is overwritten by the page GameState reports.
	 */
	private int pageIndex = 1; // Current page
	private int pageSize = 10; // Items per page

	private int totalPages;
	private int currentPage;

	public Component2 listView;

	private Vector entries;

	public static String levelName;
	public static String levelCode;
	public static String levelTitle;

	public RankSinglePage() {
		System.out.println("CM_Rank_Single_Page");
		headerStyle = 2;
		title = levelName;
		loadEntries();
		buildList();
		addComponent(listView);
		listView.active = true;
		listView.select(0);
	}

	private void buildList() {
		listView = new FriendMenu();
		listView.setWidth(areaWidth);
		listView.wrap = true;
		listView.setBounds(areaX, areaY, areaWidth, areaHeight);

		int count = entries.size();
		for (int i = 0; i < count; i++) {
			FriendInfo entry = (FriendInfo) entries.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = listView.width;
			ListEntry lst = new ListEntry();
			lst.leftPadding = 5;
			lst.rowSpacing = 2;
			lst.topPadding = 2;
			lst.font = Layout.normalFont;
			lst.wrap = false;
			item.layout(lst);

			// Entries without a name get a default label.
			if (entry.name == null || entry.name.length() == 0) {
				entry.name = "Турист";
			}

			lst.addLabel(entry.position + ". " + entry.name, 0);
			System.out.println(entry.avatar);
			lst.appendItem(new CustomImageItem(GameUtils.loadImage(entry.avatar)));
			
			lst.addLabel("Счет: " + entry.score, 0);

			// No challenge button for the player's own entry
			if (!entry.id.equals(GameState.currentUser.id)) {
				lst.addLabel("Вызов", 0x59A9DE);
				lst.focusables.addElement(lst.items.lastElement());
			}
			lst.active = false;
			lst.select(0);
			// Laid out again after the labels are added, so the row height matches its content.
			item.layout(lst);
			listView.addItem(item);
			item.layout(lst);
		}

		// An empty page gets one blank item; otherwise a pager row follows the entries.
		if (entries.size() == 0) {
			listView.addItem(Geometry.createEmptyItem(listView.width, (byte) (frameWidth / 40)));
		} else {
			Geometry.addPager(listView, frameWidth, totalPages, currentPage);
		}
	}

	private void reloadAsync() {
		GameState.showLoading();
		Thread t = new RankPageThread(this);
		t.start();
	}

	private void loadEntries() {
		entries = GameState.fetchRankPage(levelCode, levelTitle, pageIndex, pageSize);
		totalPages = GameState.totalPages;
		currentPage = GameState.currentPage;
		// Keeps the next previous or next step relative to the page actually returned.
		pageIndex = currentPage;
	}

	public final void onShow() {
		super.onShow();
		listView.active = true;
		listView.onFocus();
	}

	public final void onAction(Object sender, int action) {
		super.onAction(sender, action);

		if (sender == listView) {
			BaseItem item = listView.getSelected();

			// Alignment 0 items are handled as entry rows and alignment 1 items as the pager row.
			switch (item.alignment) {
			case 0:
				TextAreaListItem tItem = (TextAreaListItem) listView.getSelected();
				if (tItem.textItem.focusables.size() == 0) {
					break;
				}
				switch (tItem.textItem.selectedIndex) {
				case 0:
					FriendInfo entry = (FriendInfo) entries
							.elementAt(listView.selectedIndex);
					challengeRequest.kind = 11;
					challengeRequest.opponentId = entry.id;
					challengeRequest.categoryId = levelCode;
					GameState.controller.nextScreen = 32;
					break;
				}
				break;

			case 1:
				if (item instanceof TextAreaListItem) {
					TextAreaListItem ti = (TextAreaListItem) item;

					BaseItem ie = (BaseItem) ti.textItem.focusables
							.elementAt(ti.textItem.selectedIndex);

					// The 'Назад' label steps back a page; any other pager label steps forward.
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

	public final void onEnter() {
		super.onEnter();
	}

	public final void onBack() {
		GameState.controller.nextScreen = 1;
	}

	/**
	 * Static bridges that let RankPageThread call the private loaders.
	 */
	static void runLoadEntries(RankSinglePage page) {
		page.loadEntries();
	}

	static void runBuildList(RankSinglePage page) {
		page.buildList();
	}

}
