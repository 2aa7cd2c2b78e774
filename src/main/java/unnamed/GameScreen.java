/*
 * Builds one page list of name, avatar, rank, score and place for the own user or, with id 111,
 * for FriendDetail.friend. It shows «Нет данных» when that record is null.
 */
package unnamed;

/**
 * A home page: the player's name, rank, score and position.
 */
public final class GameScreen extends BasePanel {
    private int id;

    // id 0: the own home page; id 111: the page of FriendDetail.friend
    public GameScreen(int id) {
        this.id = id;
        FriendInfo info = GameState.currentUser;
        if (id == 111) {
            info = FriendDetail.friend;
            title = FriendDetail.title;
        } else {
            title = "Домашняя";
            softKeys = new String[]{"Меню", "В игру"};
        }
        headerStyle = 2;
        ListEntry page = addPage(10, 8);
        if (info == null) {
            page.addLabel("Нет данных", 0);
        } else {
            page.addLabel(info.name, 0);
            page.appendItem(new CustomImageItem(GameUtils.loadImage(info.avatar)));
            page.addLabel("Звание: " + info.rank, 0);
            page.addLabel("Счет: " + info.score, 0);
            page.addLabel("Место: " + info.position, 0);
        }
    }

    public final void onBack() {
        // Back from a friend's page returns to friends (5); from the own page, 7 leaves the
        // community.
        GameState.controller.nextScreen = id == 111 ? 5 : 7;
    }
}
