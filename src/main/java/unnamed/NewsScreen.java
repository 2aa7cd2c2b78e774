/*
 * Shows a message screen with a send button, a two-tab bar and one list below them. The first tab
 * lists the user's own messages; the second lists system messages, either as a short list or as a
 * paged detailed list. Own-message data and its paging counters are static, so RefreshThread and
 * the static helpers work on the same state as the instance, while system paging is kept per
 * instance. Key focus moves from the send button to the tab bar to the active list and back.
 * onAction turns selections into screen changes, page steps, deletions or list rebuilds. Own
 * records with status 1 are mirrored in a local record index held in messageIndex.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.util.Hashtable;
import java.util.Vector;

public final class NewsScreen extends BasePanel {
    /**
     * Own-message page to request; loadMessages replaces pageNumber with the page GameState
     * reports back.
     */
    private static int pageNumber = 1;

    private static int pageSize = 10;

    private static int totalPages;

    private static int currentPage;

    /**
     * System-message paging; loadPageData sets sysPage to the page GameState reports.
     */
    private int sysPage = 1;

    private int sysPageSize = 10;

    private int sysTotalPages;

    private int sysCurrentPage;

    private Component2 tabBar;

    public Component2 ownList;

    public Component2 sysList;

    /**
     * Current page of own messages; row i of ownList is element i here, which onAction relies on.
     */
    public static Vector messages;

    public static Vector sysMessages;

    public static Vector detailMessages;

    /**
     * Record picked by the last onAction on a message row; deleteSelected reads it, so it must be
     * set before that call.
     */
    public static MessageRecord selected = null;

    /**
     * Chooses between sysMessages and the paged detailMessages for the system tab; only the
     * details row sets it to true.
     */
    private boolean showDetails = false;

    private Button sendButton;

    /**
     * Maps a stored message id to its local record index, held as an Integer.
     */
    private static Hashtable messageIndex;

    /**
     * Running top edge used to stack the controls; for example, areaY 25 puts the button at 27,
     * the tab bar at 50 and the lists at 75.
     */
    private int yOffset;

    public NewsScreen() {
        this.headerStyle = 2;
        this.title = "Новости";
        // Loaded before any list is built, since buildOwnList reads messages.
        loadMessages();
        this.font = Layout.normalFont;
        this.yOffset = this.areaY;
        this.yOffset += 2;
        this.sendButton = new Button("Сообщение", Layout.buttonFont, Layout.buttonFont
                .stringWidth("Сообщение"));
        this.sendButton.style = 1;
        this.sendButton.x = this.areaX + (this.areaWidth - this.sendButton.width) / 2;
        this.sendButton.y = this.yOffset;
        this.sendButton.height = 21;
        // handleKey treats confirmOnly as the flag that the send button has focus.
        this.sendButton.confirmOnly = false;
        addComponent(this.sendButton);
        this.yOffset += this.sendButton.height;
        this.yOffset += 2;
        this.tabBar = createTabs("Мое сообщение", "Системное сообщение", this.areaX,
                this.yOffset, this.areaWidth, 25, 6);
        this.yOffset += 25;
        // The system list is not built here; sysList stays null until the second tab is chosen,
        // which both handleKey and onAction check.
        buildOwnList();
        addComponent(this.ownList);
        this.ownList.active = false;
    }

    /**
     * Rebuilds ownList from messages: one row per record, then a placeholder when the page is
     * empty or a pager otherwise. Each row has two focusables, the view label at index 0 and the
     * delete item at index 1, and onAction's selectedIndex checks depend on that order.
     */
    public final void buildOwnList() {
        this.ownList = new FriendMenu();
        this.ownList.setWidth(this.areaWidth);
        this.ownList.wrap = true;
        this.ownList.active = false;
        this.ownList.listener = this;
        for (int i = 0; i < messages.size(); i++) {
            MessageRecord item = (MessageRecord) messages.elementAt(i);
            TextAreaListItem wrapper = new TextAreaListItem();
            wrapper.width = this.ownList.innerWidth;
            ListEntry entry = new ListEntry();
            entry.leftPadding = 5;
            entry.rowSpacing = 2;
            entry.topPadding = 2;
            entry.font = Layout.normalFont;
            entry.wrap = false;
            wrapper.layout(entry);
            // The two branches differ only in the icon added after the sender for status-1
            // records.
            if (item.status == 1) {
                entry.addLabel(item.sender, 0);
                CustomImageItem iconItem = new CustomImageItem(GameState.newIcon);
                entry.appendItem(iconItem);
                entry.addSubLabel(Geometry.formatTime(item.time), 0);
                entry.addLabel(Geometry.fitText(item.body, entry.innerWidth, entry.font), 0);
                BaseItem viewBtn = entry.addLabel("Просмотр", 5876190);
                entry.focusables
                        .addElement(entry.items
                                .lastElement());
                BaseItem deleteBtn = new BaseItem(5876190, "Удалить", entry.font);
                entry.appendItem(deleteBtn);
                // The delete item is placed 10 px right of the view label's end.
                deleteBtn.x = viewBtn.x + viewBtn.width + 10;
                entry.focusables.addElement(entry.items
                        .lastElement());
                entry.active = false;
            } else {
                entry.addLabel(item.sender, 0);
                entry.addSubLabel(Geometry.formatTime(item.time), 0);
                entry.addLabel(Geometry.fitText(item.body, entry.innerWidth, entry.font), 0);
                BaseItem viewBtn = entry.addLabel("Просмотр", 5876190);
                entry.focusables
                        .addElement(entry.items
                                .lastElement());
                BaseItem deleteBtn = new BaseItem(5876190, "Удалить", entry.font);
                entry.appendItem(deleteBtn);
                deleteBtn.x = viewBtn.x + viewBtn.width + 10;
                entry.focusables.addElement(entry.items
                        .lastElement());
                entry.active = false;
            }
            entry.select(0);
            wrapper.layout(entry);
            this.ownList.addItem(wrapper);
            wrapper.layout(entry);
        }
        if (messages.size() == 0) {
            this.ownList.addItem(Geometry.createEmptyItem(this.ownList.innerWidth, (byte) (frameWidth / 40)));
        } else {
            Geometry.addPager(this.ownList, frameWidth, totalPages, currentPage);
        }
        // Height runs from yOffset to 25 px below the area's bottom edge; for example, areaHeight
        // 295 and yOffset 75 give 245.
        this.ownList.setBounds(this.areaX, this.yOffset, this.areaWidth, this.areaHeight + 25 - this.yOffset);
        this.ownList.active = false;
    }

    /**
     * Builds sysList from detailMessages when showDetails is set, otherwise from sysMessages;
     * message rows add no focusables. In short mode, a notice replaces an empty list and a
     * trailing alignment-1 row holding the details link is always added. In detail mode, an empty
     * list gets a placeholder and a non-empty one gets a pager.
     */
    private void buildSysList() {
        this.sysList = new FriendMenu();
        this.sysList.setWidth(this.areaWidth);
        this.sysList.wrap = true;
        this.sysList.active = false;
        this.sysList.listener = this;
        Vector source = this.showDetails ? detailMessages : sysMessages;
        int cnt = source.size();
        for (int i = 0; i < cnt; i++) {
            MessageRecord item = (MessageRecord) source.elementAt(i);
            TextAreaListItem wrapper = new TextAreaListItem();
            wrapper.width = this.sysList.innerWidth;
            ListEntry entry = new ListEntry();
            entry.leftPadding = 5;
            entry.rowSpacing = 2;
            entry.topPadding = 2;
            entry.font = Layout.normalFont;
            entry.wrap = false;
            wrapper.layout(entry);
            entry.addLabel("Система", 0);
            entry.addSubLabel(item.time, 0);
            entry.addLabel(Geometry.fitText(item.body, entry.innerWidth, entry.font), 0);
            entry.active = false;
            entry.select(0);
            wrapper.layout(entry);
            this.sysList.addItem(wrapper);
            wrapper.layout(entry);
        }
        if (this.showDetails) {
            if (detailMessages.size() == 0) {
                this.sysList.addItem(Geometry.createEmptyItem(this.sysList.innerWidth, (byte) (frameWidth / 40)));
            } else {
                Geometry.addPager(this.sysList, frameWidth, this.sysTotalPages, this.sysCurrentPage);
            }
        } else {
            if (sysMessages.size() == 0) {
                this.sysList.addItem(Geometry.createNoticeItem(this.sysList.innerWidth, (byte) (frameWidth / 40), "Последние системные сообщения, пожалуйста, нажмите Просмотр, чтобы увидеть больше."));
            }
            // Trailing row that switches to the detailed list
            TextAreaListItem wrapper = new TextAreaListItem();
            wrapper.alignment = 1;
            wrapper.width = this.sysList.innerWidth;
            ListEntry entry = new ListEntry();
            entry.leftPadding = (byte) (frameWidth / 40);
            entry.rowSpacing = 2;
            entry.topPadding = 2;
            entry.font = Layout.normalFont;
            entry.wrap = false;
            wrapper.layout(entry);
            entry.addLabel("", 0);
            entry.addLabel("Подробнее", 5876190);
            entry.focusables.addElement(entry.items
                    .lastElement());
            wrapper.layout(entry);
            this.sysList.addItem(wrapper);
            wrapper.layout(entry);
        }
        this.sysList.setBounds(this.areaX, this.yOffset, this.areaWidth, this.areaHeight + 25 - this.yOffset);
        this.sysList.active = false;
    }

    /**
     * Fetches the current own-message page, copies GameState's paging counters, then syncs each
     * record's status with the local index. The index is loaded again at the end so it includes
     * the ids saved in the loop.
     */
    private static void loadMessages() {
        messages = GameState.fetchMessages(pageNumber, pageSize);
        totalPages = GameState.totalPages;
        pageNumber = currentPage = GameState.currentPage;
        Vector records = messages;
        System.out.println("......handleMsgs..........1");
        messageIndex = Geometry.loadRecordIndex();
        System.out.println("......handleMsgs..........2:" + messageIndex.size());
        int cnt = records.size();
        // Records with status 1 are stored locally; records found in the local index get status 1
        for (int i = 0; i < cnt; i++) {
            MessageRecord item = (MessageRecord) records.elementAt(i);
            if (item.status == 1) {
                System.out.println("write...1:" + item.id);
                Geometry.saveRecord(item.id);
                System.out.println("write...2");
            } else if (messageIndex.containsKey(item.id)) {
                item.status = 1;
            }
        }
        messageIndex = Geometry.loadRecordIndex();
    }

    /**
     * Focus state machine over the send button, the tab bar and the lists, driven by
     * secondaryAction; exactly one stage handles each key.
     */
    public final void handleKey() {
        super.handleKey();
        if (this.sendButton.confirmOnly) {
            // Code 6 moves focus down to the tab bar; any other key refreshes the button.
            if (GameCanvas2.secondaryAction == 6) {
                this.sendButton.confirmOnly = false;
                this.tabBar.active = true;
                return;
            }
            this.sendButton.refresh();
            return;
        }
        if (this.tabBar.active) {
            // Code 1 moves focus up to the send button, 6 enters the list of the selected tab, and
            // 2 and 5 go to the tab bar itself.
            if (GameCanvas2.secondaryAction == 1) {
                this.tabBar.active = false;
                this.sendButton.confirmOnly = true;
                return;
            }
            if (GameCanvas2.secondaryAction == 6) {
                if (this.tabBar.selectedIndex == 0) {
                    this.tabBar.active = false;
                    this.ownList.active = true;
                    this.ownList.onFocus();
                    return;
                }
                if (this.tabBar.selectedIndex == 1) {
                    this.tabBar.active = false;
                    this.sysList.active = true;
                    this.sysList.onFocus();
                    return;
                }
            } else if (GameCanvas2.secondaryAction == 2 || GameCanvas2.secondaryAction == 5) {
                this.tabBar.handleKey();
                return;
            }
        } else {
            if (this.ownList != null && this.ownList.active) {
                // Code 1 on the first row, or an empty list, hands focus back to the tab bar. The
                // row's entry is deactivated while it is still selected, before the index is
                // cleared to -1.
                if (this.ownList.selectedIndex == 0 && GameCanvas2.secondaryAction == 1 || this.ownList.items.size() == 0) {
                    this.tabBar.active = true;
                    this.ownList.active = false;
                    ((TextAreaListItem) this.ownList.getSelected()).textItem.active = false;
                    this.ownList.selectedIndex = -1;
                    this.ownList.refreshSelection();
                    return;
                }
                this.ownList.handleKey();
                return;
            }
            if (this.sysList != null && this.sysList.active) {
                // Same hand-back rule as for ownList.
                if (this.sysList.selectedIndex == 0 && GameCanvas2.secondaryAction == 1 || this.sysList.items.size() == 0) {
                    this.tabBar.active = true;
                    this.sysList.active = false;
                    ((TextAreaListItem) this.sysList.getSelected()).textItem.active = false;
                    this.sysList.selectedIndex = -1;
                    this.sysList.refreshSelection();
                    return;
                }
                this.sysList.handleKey();
                return;
            }
        }
    }

    /**
     * Routes actions by source. Row alignment 0 is a message row and 1 a control row such as the
     * pager or the details row. Opening a message sets MessageViewScreen.message and source (0 for
     * own, 1 for system messages), then requests nextScreen 16.
     */
    public final void onAction(Object obj, int action) {
        super.onAction(obj, action);
        selected = null;
        if (obj == this.ownList) {
            BaseItem button = this.ownList.getSelected();
            switch (button.alignment) {
                case 0: {
                    TextAreaListItem wrapper = (TextAreaListItem) this.ownList.getSelected();
                    selected = (MessageRecord) messages.elementAt(this.ownList.selectedIndex);
                    // For a status-1 record, view first removes its local record and sets its
                    // status to 0 before opening it; any other focusable asks to confirm deletion.
                    if (selected.status == 1) {
                        if (wrapper.textItem.selectedIndex == 0) {
                            deleteMessage(selected.id);
                            selected.status = 0;
                            MessageViewScreen.message = selected;
                            MessageViewScreen.source = 0;
                            GameState.controller.nextScreen = 16;
                            return;
                        }
                        confirmDelete();
                        return;
                    }
                    if (wrapper.textItem.selectedIndex == 0) {
                        MessageViewScreen.message = selected;
                        MessageViewScreen.source = 0;
                        GameState.controller.nextScreen = 16;
                        return;
                    }
                    if (wrapper.textItem.selectedIndex == 1) {
                        confirmDelete();
                    }
                    return;
                }
                case 1: {
                    // Own-list pager: the label compared here steps back a page and any other
                    // focusable steps forward; the list is then refetched on a thread.
                    TextAreaListItem wrapper = (TextAreaListItem) button;
                    BaseItem item = (BaseItem) wrapper.textItem.focusables
                            .elementAt(wrapper.textItem.selectedIndex);
                    if (item.text.equals("Назад")) {
                        System.out.println("...prePage");
                        pageNumber--;
                        refreshOwn();
                        return;
                    }
                    System.out.println("...nextPage");
                    pageNumber++;
                    refreshOwn();
                    return;
                }
            }
            return;
        }
        if (obj == this.sysList) {
            BaseItem button = this.sysList.getSelected();
            switch (button.alignment) {
                case 0:
                    if (button instanceof TextAreaListItem) {
                        this.sysList.getSelected();
                        // selectedIndex indexes whichever vector the list was built from.
                        if (this.showDetails) {
                            selected = (MessageRecord) detailMessages.elementAt(this.sysList.selectedIndex);
                        } else {
                            selected = (MessageRecord) sysMessages.elementAt(this.sysList.selectedIndex);
                        }
                        MessageViewScreen.message = selected;
                        MessageViewScreen.source = 1;
                        GameState.controller.nextScreen = 16;
                        return;
                    }
                    return;
                case 1: {
                    TextAreaListItem wrapper = (TextAreaListItem) button;
                    BaseItem item = (BaseItem) wrapper.textItem.focusables
                            .elementAt(wrapper.textItem.selectedIndex);
                    if (item.text.equals("Назад")) {
                        System.out.println("...prePage");
                        this.sysPage--;
                        refreshSys();
                        return;
                    }
                    if (item.text.equals("Далее")) {
                        System.out.println("...nextPage");
                        this.sysPage++;
                        refreshSys();
                        return;
                    }
                    // The details row switches the system tab to the paged detailed list.
                    if (item.text.equals("Подробнее")) {
                        this.showDetails = true;
                        refreshSys();
                        return;
                    }
                    return;
                }
            }
            return;
        }
        if (obj == this.tabBar) {
            // Tab 0 rebuilds the own list from the cached messages without fetching. Both lists
            // are removed first so only the new one remains; Vector.removeElement on a null
            // sysList just returns false.
            if (this.tabBar.selectedIndex == 0) {
                this.components.removeElement(this.ownList);
                this.components.removeElement(this.sysList);
                buildOwnList();
                this.components.addElement(this.ownList);
                this.ownList.active = false;
                if (this.sysList != null) {
                    this.sysList.active = false;
                }
                return;
            }
            if (this.tabBar.selectedIndex == 1) {
                // The system tab fetches on first use and otherwise rebuilds from the cached
                // vectors.
                if (sysMessages == null) {
                    refreshSys();
                    return;
                }
                this.components.removeElement(this.ownList);
                this.components.removeElement(this.sysList);
                buildSysList();
                this.components.addElement(this.sysList);
                this.sysList.active = false;
                this.ownList.active = false;
                return;
            }
            return;
        }
        if (obj == this.sendButton) {
            System.out.println("sendMsgBtn perss");
            // Same next-screen code that MainMenuScreen uses for its fourth button.
            GameState.controller.nextScreen = 5;
            return;
        }
    }

    /**
     * Shows the loading indicator, then lets RefreshThread refetch and rebuild off the calling
     * thread; that thread hides the indicator when done.
     */
    private void refreshOwn() {
        GameState.showLoading();
        new RefreshThread(this).start();
    }

    /**
     * Same pattern with SystemRefreshThread for the system tab.
     */
    private void refreshSys() {
        GameState.showLoading();
        new SystemRefreshThread(this).start();
    }

    /**
     * The id must be in messageIndex; the index is reloaded after the record is deleted.
     */
    private static void deleteMessage(String id) {
        int index = ((Integer) messageIndex.get(id)).intValue();
        Geometry.deleteRecord(index);
        messageIndex = Geometry.loadRecordIndex();
    }

    private void confirmDelete() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("Подтверждаете удаление?");
        // The dialog goes into screens[1], the same slot that MainMenuScreen and TitledFrame set
        // to null.
        GameState.screens[1] = dialog;
    }

    /**
     * Drops only the first record with the same id, and does nothing before messages has been
     * loaded.
     */
    public static void removeMessage(MessageRecord item) {
        if (messages == null) {
            return;
        }
        int cnt = messages.size();
        for (int i = 0; i < cnt; i++) {
            String id = ((MessageRecord) messages.elementAt(i)).id;
            if (item.id.equals(id)) {
                messages.removeElementAt(i);
                break;
            }
        }
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void dispatchSoftKey() {
        super.dispatchSoftKey();
    }

    public final void onBack() {
        GameState.controller.nextScreen = 0;
    }

    /**
     * Package-level static helpers give other classes in the package access to this screen's
     * private state and methods.
     */
    static void reloadMessages() {
        loadMessages();
    }

    static boolean isShowDetails(NewsScreen panel) {
        return panel.showDetails;
    }

    /**
     * Fetches the page for the current mode and makes sysPage the page GameState reports, so later
     * steps start from it.
     */
    static void loadPageData(NewsScreen panel) {
        if (panel.showDetails) {
            detailMessages = GameState.fetchSystemMessages(panel.sysPage, panel.sysPageSize, panel.showDetails);
        } else {
            sysMessages = GameState.fetchSystemMessages(panel.sysPage, panel.sysPageSize, panel.showDetails);
        }
        panel.sysTotalPages = GameState.totalPages;
        panel.sysCurrentPage = GameState.currentPage;
        panel.sysPage = panel.sysCurrentPage;
    }

    static void buildSysListFor(NewsScreen panel) {
        panel.buildSysList();
    }

    /**
     * Acts on the static selected record and the still-selected ownList row. The local copy of a
     * status-1 record is deleted only after GameState.requestDelete succeeds; if it fails, nothing
     * changes. When the page becomes empty it is refetched.
     */
    static void deleteSelected(NewsScreen panel) {
        if (selected.status == 1) {
            if (GameState.requestDelete(selected.id)) {
                deleteMessage(selected.id);
                messages.removeElement(selected);
                panel.ownList.items.removeElement(panel.ownList.getSelected());
                panel.ownList.refreshSelection();
            }
        } else if (GameState.requestDelete(selected.id)) {
            messages.removeElement(selected);
            panel.ownList.items.removeElement(panel.ownList.getSelected());
            panel.ownList.refreshSelection();
        }
        if (messages.size() == 0) {
            panel.refreshOwn();
        }
    }
}
