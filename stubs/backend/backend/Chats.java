// Stand-in backend, chat area: chatHistory, sendMessage, updateFriendSeenStatus.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Chats {

    static void register(Backend b, Store s) {
        b.register("sendMessage", r -> {
            User me = Accounts.caller(r, s);
            User other = s.user(r.param("receiverId"));
            if (other == null) return Json.fail("User not found");
            if (s.blocked(me.userId, other.userId)) return Json.fail("You can't chat with " + other.userName);
            if (!s.friends(me.userId, other.userId)) return Json.fail("You can chat once you both like each other");
            Chat c = new Chat();
            c.chatId = String.valueOf(s.nextId("chat"));
            c.senderId = me.userId;
            c.receiverId = other.userId;
            c.message = r.param("message");
            s.chats.add(c);
            return Json.ok("Message sent", "chat", json(c));
        });
        b.register("chatHistory", r -> { // newest first; a chatId other than "0" pages to the messages older than it
            User me = Accounts.caller(r, s);
            String other = r.param("otherUserId");
            int before = r.param("chatId").equals("0") ? Integer.MAX_VALUE : r.intParam("chatId", 0);
            List<Object> page = new ArrayList<>();
            for (int i = s.chats.size() - 1; i >= 0 && page.size() < r.intParam("noOfMessages", 10); i--) {
                Chat c = s.chats.get(i);
                if (between(c, me.userId, other) && Integer.parseInt(c.chatId) < before) page.add(json(c));
            }
            if (page.isEmpty()) return Json.fail("No more messages");
            return Json.ok("Chat history", "chatHistory", page);
        });
        b.register("updateFriendSeenStatus", r -> {
            User me = Accounts.caller(r, s);
            for (Chat c : s.chats) {
                if (c.senderId.equals(r.param("otherUserId")) && c.receiverId.equals(me.userId)) c.seen = true;
            }
            return Json.ok("Seen");
        });
    }

    static boolean between(Chat c, String a, String b) {
        return c.senderId.equals(a) && c.receiverId.equals(b) || c.senderId.equals(b) && c.receiverId.equals(a);
    }

    /** The chat object the app parses (and a chat push carries). */
    public static Map<String, Object> json(Chat c) {
        return Json.obj("chatId", c.chatId, "message", c.message, "senderId", c.senderId, "receiverId", c.receiverId,
                "createdTime", Social.time(c.createdTime));
    }
}
