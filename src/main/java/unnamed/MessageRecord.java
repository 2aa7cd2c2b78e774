/*
 * Plain holder for one message's fields, shown by MessageViewScreen.
 */
package unnamed;

public final class MessageRecord {
    public String id;
    public String sender;
    public String time;
    public String body;
    // 1 unread, 0 read
    public int status;
}
