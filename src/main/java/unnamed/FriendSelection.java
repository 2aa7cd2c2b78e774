/*
 * One static FriendInfo slot shared across the package.
 */
package unnamed;

final class FriendSelection {
    public static FriendInfo selectedFriend;
}
