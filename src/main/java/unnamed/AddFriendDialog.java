/*
 * A confirm dialog for a FriendsScreen whose confirmation runs a ResetTask at state 1 in place of
 * the inherited server delete.
 */
package unnamed;

/**
 * Confirms refusing a friend request.
 */
final class AddFriendDialog extends ConfirmDialog {
    AddFriendDialog(FriendsScreen owner) {
        super(owner);
    }

    protected final void confirm() {
        Task task = new ResetTask((FriendsScreen) owner);
        task.state = 1;
        task.update();
    }
}
