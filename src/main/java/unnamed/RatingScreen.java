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
			GameManager.loadRatings();
		} catch (Exception e2) {
			try {
				GameManager.loadRatings();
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
		list.setWidth(screenWidth);
		list.compactMode = false;
		list.setBounds(contentX, contentY, contentWidth, contentHeight);

		int count = levels.size();
		for (int i = 0; i < count; i++) {
            RatingNode entry = (RatingNode) levels.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();

			item.width = list.width;
			ListEntry lst = new ListEntry();
			lst.indent = 10;
			lst.spacing = (byte) (screenWidth / 40);
			lst.paddingRight = 3;
			lst.paddingLeft = 3;
			lst.style = CalculatedVariables.secondaryStyle;
			lst.framed = false;
			item.layout(lst);
			lst.addText(entry.title, 0x59A9DE).style = CalculatedVariables.secondaryStyle;
			lst.selectables.addElement(lst.parts.lastElement());
			item.layout(lst);

			list.addItem(item);
			item.layout(lst);
		}
	}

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
        list.show();
    }

	public final void onAction(Object sender, int action) {
		super.onAction(sender, action);
		if (sender == list) {
            BaseItem bi = list.getSelected();
            if (bi instanceof TextAreaListItem && ((TextAreaListItem)bi).textItem.selectedIndex == 0) {

                RatingNode sub = (RatingNode) levels.elementAt(list.selectedIndex);

				Vector vec = filterLevels(sub.id);
				if (vec.size() == 0) {
					if (sub.id.equals("0")) {
						RankDoublePage.groupTitle = sub.title;
						RankDoublePage.firstData = null;
						RankDoublePage.groupId = sub.id;
						GameManager.display.nextScreen = 12;
					} else {
						RankSinglePage.levelCode = sub.id;
						RankSinglePage.levelTitle = sub.key;
						RankSinglePage.levelId = sub.title;
						GameManager.display.nextScreen = 11;
					}
				} else {
					levels = vec;
					components.removeElement(list);
					buildList();
					list.active = true;
					list.refresh();
					addComponent(list);
				}
			}
		}
	}

	public final void onBack() {
		GameManager.display.nextScreen = 0;
	}

}
