// Stand-in backend: one chat message between two members.
package backend;

/** Plain record of a message. */
public class Chat {
    public String chatId = "", senderId = "", receiverId = "", message = "";
    /** When it was sent (ms). */
    public long createdTime = System.currentTimeMillis();
    public boolean seen = false;
}
