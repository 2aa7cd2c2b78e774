/*
 * One user's record, filled by GameState from six server fields.
 */
package unnamed;

public final class FriendInfo {
    public String id;
    public String name;
    public String rank;
    public String avatar;
    public int score;
    public int position;
}
