/*
 * A Task whose update, while its state is 1, deletes FriendsScreen.selectedFriend from the owner
 * screen.
 */
package unnamed;

final class ResetTask extends Task {
    private FriendsScreen owner;
    ResetTask(FriendsScreen owner) {
        this.owner = owner;
    }
    public final void update() {
        switch (super.state) {
            case 1: FriendsScreen.deleteFriend(owner, FriendsScreen.selectedFriend);
        }
    }
}
