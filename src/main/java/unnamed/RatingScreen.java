/*
 * Shows the rating category tree that GameState loads into allLevels, starting with nodes whose
 * parentId is "-1". Choosing a node with children rebuilds the list from those children in place.
 * Choosing a leaf sets static fields on a ranking screen and moves to it: screen 12 for id "0",
 * screen 11 otherwise. When loading leaves allLevels null, no list is built and onShow skips
 * focusing.
 */
package unnamed;

import java.util.Vector;

public final class RatingScreen extends BasePanel {

	private Component2 list;

	public static Vector allLevels;
	private Vector levels;

	public RatingScreen() {
		title = "Рейтинг";
		headerStyle = 2;

		// Retry once if loading fails
		try {
			GameState.loadRatings();
		} catch (Exception e2) {
			try {
				GameState.loadRatings();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (allLevels != null) {
			levels = filterLevels("-1");
		}

		if (allLevels != null) {
			buildList();
			addComponent(list);
			list.active = true;
			list.select(0);
		}
	}

	private void buildList() {
		list = new FriendMenu();
		list.setWidth(frameWidth);
		list.wrap = false;
		list.setBounds(areaX, areaY, areaWidth, areaHeight);

		int count = levels.size();
		for (int i = 0; i < count; i++) {
            RatingNode entry = (RatingNode) levels.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();

			item.width = list.width;
			ListEntry lst = new ListEntry();
			lst.indent = 10;
			lst.leftPadding = (byte) (frameWidth / 40);
			lst.rowSpacing = 3;
			lst.topPadding = 3;
			lst.font = Layout.largeFont;
			lst.wrap = false;
			item.layout(lst);
			lst.addLabel(entry.title, 0x59A9DE).font = Layout.largeFont;
			lst.focusables.addElement(lst.items.lastElement());
			item.layout(lst);

			list.addItem(item);
			item.layout(lst);
		}
	}

    /**
     * Linear scan that keeps the source order of the nodes whose parentId equals filter.
     */
    private static Vector filterLevels(String filter) {
        Vector filtered = new Vector();
	int size = allLevels.size();
		for (int i = 0; i < size; i++) {
            RatingNode entry = (RatingNode)allLevels.elementAt(i);
            if (entry.parentId.equals(filter)) {
                filtered.addElement(entry);
            }
        }
        return filtered;
    }

	public final void onShow() {
        super.onShow();
        if (allLevels == null) {
            return;
        }
        list.onFocus();
    }

	public final void onAction(Object sender, int action) {
		super.onAction(sender, action);
		if (sender == list) {
            BaseItem bi = list.getSelected();
            // Each row has one focusable label, so index 0 means its title was chosen.
            if (bi instanceof TextAreaListItem && ((TextAreaListItem)bi).textItem.selectedIndex == 0) {

                RatingNode sub = (RatingNode) levels.elementAt(list.selectedIndex);

				Vector vec = filterLevels(sub.id);
				if (vec.size() == 0) {
					if (sub.id.equals("0")) {
						RankDoublePage.groupTitle = sub.title;
						RankDoublePage.firstData = null;
						RankDoublePage.groupId = sub.id;
						GameState.controller.nextScreen = 12;
					} else {
						RankSinglePage.levelCode = sub.id;
						RankSinglePage.levelTitle = sub.key;
						RankSinglePage.levelName = sub.title;
						GameState.controller.nextScreen = 11;
					}
				} else {
					// Descending replaces the current level list; onBack leaves the screen rather
					// than returning to the parent level.
					levels = vec;
					components.removeElement(list);
					buildList();
					list.active = true;
					list.onFocus();
					addComponent(list);
				}
			}
		}
	}

	public final void onBack() {
		GameState.controller.nextScreen = 0;
	}

}
