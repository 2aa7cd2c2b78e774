/*
 * Shows a ranking under two tabs, the whole group and friends, each a paged list of players with a
 * challenge link. The first tab's data, page and total are static, so they survive rebuilding the
 * screen, and data is fetched only when firstData is null. The second tab's page and total live on
 * the instance. Tab changes and pager links show the loading popup and start ScreenSwitchThread or
 * ScreenHideThread, which reuse the static load and build helpers. Choosing «Вызов» fills
 * challengeRequest and asks for screen 32.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.util.Vector;

/**
 * A rating node with two tabs: the whole ranking and the friends' ranking.
 */
public final class RankDoublePage extends BasePanel {
    public static String groupTitle;
    public static String groupId;
    public static Vector firstData;
    public static Vector secondData;
    /**
     * Static, so the ranking page is kept across new instances, while secondPage starts again at 1
     * each time.
     */
    private static int firstPage = 1;
    private static int firstTotal;
    private int secondPage = 1;
    private int secondTotal;
    private int listY;
    private Component2 tabs;
    public Component2 firstList;
    public Component2 secondList;

    public RankDoublePage() {
        title = groupTitle;
        headerStyle = 2;
        tabs = createTabs("Все", "Друзья", areaX, areaY, areaWidth, 25, 6);
        // Lists start just under the 25-pixel tab strip.
        listY = areaY + 25;
        if (firstData == null) {
            firstPage = 1;
            loadFirstData();
        }
        buildFirstList(this);
        addComponent(firstList);
        // Focus starts on the tabs, not on the list.
        firstList.active = false;
    }

    static void loadFirstData() {
        firstData = GameState.fetchRankPage(groupId, groupTitle, firstPage, 10);
        firstTotal = GameState.totalPages;
        // Overwritten with GameState.currentPage after the fetch, so the next pager step starts
        // from the page actually loaded.
        firstPage = GameState.currentPage;
    }

    static void loadSecondData(RankDoublePage page) {
        secondData = GameState.fetchFriends(page.secondPage, 10);
        page.secondTotal = GameState.totalPages;
        page.secondPage = GameState.currentPage;
    }

    static void buildFirstList(RankDoublePage page) {
        page.firstList = page.buildList(firstData, firstTotal, firstPage);
    }

    static void buildSecondList(RankDoublePage page) {
        page.secondList = page.buildList(secondData, page.secondTotal, page.secondPage);
    }

    // rows as on RankSinglePage: position and name, avatar, score, «Вызов»
    private Component2 buildList(Vector entries, int total, int current) {
        Component2 list = new FriendMenu();
        // Height leaves room for the tab strip above.
        list.setBounds(areaX, listY, areaWidth, areaHeight - 25);
        list.listener = this;
        for (int i = 0; i < entries.size(); i++) {
            FriendInfo entry = (FriendInfo) entries.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();
            item.width = list.width;
            ListEntry lst = new ListEntry();
            lst.leftPadding = 5;
            lst.rowSpacing = 2;
            lst.topPadding = 2;
            lst.font = Layout.normalFont;
            item.layout(lst);
            lst.addLabel(entry.position + ". " + entry.name, 0);
            lst.appendItem(new CustomImageItem(GameUtils.loadImage(entry.avatar)));
            lst.addLabel("Счет: " + entry.score, 0);
            // The current user's own row gets no «Вызов» link, so that row has nothing focusable.
            if (!entry.id.equals(GameState.currentUser.id)) {
                lst.focusables.addElement(lst.addLabel("Вызов", 0x59A9DE));
            }
            lst.active = false;
            lst.select(0);
            item.layout(lst);
            list.addItem(item);
        }
        if (entries.size() == 0) {
            // An empty page gets one placeholder item and no pager.
            list.addItem(Geometry.createEmptyItem(list.width, (byte) (frameWidth / 40)));
        } else {
            Geometry.addPager(list, frameWidth, total, current);
        }
        return list;
    }

    public final void handleKey() {
        super.handleKey();
        // Keys go to the selected tab's list; if that list is missing or inactive, the tabs hold
        // focus instead.
        Component2 list = tabs.selectedIndex == 0 ? firstList : secondList;
        if (list == null || !list.active) {
            tabs.active = true;
            // Secondary action 6 moves focus from the tabs down into the list.
            if (GameCanvas2.secondaryAction == 6 && list != null) {
                tabs.active = false;
                list.onFocus();
            } else {
                tabs.handleKey();
            }
        } else if (GameCanvas2.secondaryAction == 1 && list.selectedIndex == 0) {
            list.active = false;
            list.selectedIndex = -1;
            list.refreshSelection();
            tabs.active = true;
        } else {
            list.handleKey();
        }
    }

    public final void onAction(Object sender, int action) {
        super.onAction(sender, action);
        if (sender == tabs) {
            GameState.showLoading();
            if (tabs.selectedIndex == 0) {
                new ScreenSwitchThread(this).start();
            } else {
                new ScreenHideThread(this).start();
            }
            return;
        }
        // Any sender other than the tabs is one of the two lists, whose items are TextAreaListItem
        // rows.
        Component2 list = (Component2) sender;
        BaseItem item = list.getSelected();
        ListEntry row = ((TextAreaListItem) item).textItem;
        // Alignment 0 is handled as a player row, indexed into the tab's data by selectedIndex,
        // and alignment 1 as the pager; a row with no focusable (the user's own) does nothing.
        if (item.alignment == 0 && row.focusables.size() > 0) {
            FriendInfo entry = (FriendInfo) (list == firstList ? firstData : secondData).elementAt(list.selectedIndex);
            challengeRequest.kind = 12;
            challengeRequest.opponentId = entry.id;
            challengeRequest.categoryId = groupId;
            GameState.controller.nextScreen = 32;
        } else if (item.alignment == 1) {
            // A «Назад» link steps one page back, and any other link one page forward; from page 2
            // that gives 1 or 3.
            int step = row.getSelected().text.equals("Назад") ? -1 : 1;
            GameState.showLoading();
            if (list == firstList) {
                firstPage += step;
                new ScreenSwitchThread(this).start();
            } else {
                secondPage += step;
                new ScreenHideThread(this).start();
            }
        }
    }

    public final void onBack() {
        GameState.controller.nextScreen = 1;
    }
}
