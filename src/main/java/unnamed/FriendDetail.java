/*
 * Static slots for the friend and title that GameScreen with id 111 shows.
 */
package unnamed;

final class FriendDetail {
    public static FriendInfo friend;
    public static String title;
}
