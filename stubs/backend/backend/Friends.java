// Stand-in backend, friends area: friends, blockedFriends, blockUser, deleteConversation.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Friends {

    static void register(Backend b, Store s) {
        b.register("friends", r -> friends(r, s));
        b.register("blockedFriends", r -> blockedFriends(r, s));
        b.register("blockUser", r -> {
            User me = Accounts.caller(r, s);
            User other = s.user(r.param("otherUserId"));
            if (other == null || other == me) return Json.fail("User not found");
            if (r.intParam("blockStatus", 0) == 1) {
                s.blocks.add(Store.pair(me.userId, other.userId));
                return Json.ok(other.userName + " is blocked");
            }
            s.blocks.remove(Store.pair(me.userId, other.userId));
            return Json.ok(other.userName + " is unblocked");
        });
        b.register("deleteConversation", r -> {
            User me = Accounts.caller(r, s);
            List<String> others = Arrays.asList(r.param("otherUserIds").split(","));
            for (String other : others) s.chats.removeIf(c -> Chats.between(c, me.userId, other.trim()));
            return Json.ok("Conversation deleted");
        });
    }

    /** The caller's friends (both liked each other) that neither blocked, whose name holds the search. */
    static Object friends(Request r, Store s) {
        User me = Accounts.caller(r, s);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u == me || !s.friends(me.userId, u.userId) || s.blocked(me.userId, u.userId) || !named(u, r)) continue;
            Chat last = null;
            int unread = 0;
            for (Chat c : s.chats) {
                if (Chats.between(c, me.userId, u.userId)) last = c;
                if (c.senderId.equals(u.userId) && c.receiverId.equals(me.userId) && !c.seen) unread++;
            }
            Map<String, Object> row = row(s, me, u, last);
            row.put("blockedStatus", "0");
            row.put("onlineStatus", Social.onlineStatus(s, u));
            row.put("onlineStatusTime", Social.lastSeen(u));
            row.put("lastMessageTime", last == null ? "" : Social.time(last.createdTime));
            row.put("friendStatus", Social.friendStatus(s, me.userId, u.userId));
            row.put("seenStatus", unread > 0 ? "0" : "1");
            row.put("unreadMessageCount", String.valueOf(unread));
            rows.add(row);
        }
        return page(r, s, "friends", rows);
    }

    /** The members the caller blocked, whose name holds the search. */
    static Object blockedFriends(Request r, Store s) {
        User me = Accounts.caller(r, s);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!s.blocks.contains(Store.pair(me.userId, u.userId)) || !named(u, r)) continue;
            Chat last = null;
            for (Chat c : s.chats) if (Chats.between(c, me.userId, u.userId)) last = c;
            Map<String, Object> row = row(s, me, u, last);
            row.put("blockedStatus", "1");
            rows.add(row);
        }
        return page(r, s, "blockedFriends", rows);
    }

    private static Map<String, Object> row(Store s, User me, User u, Chat last) {
        int mutual = 0;
        for (String id : s.users.keySet()) {
            if (!id.equals(me.userId) && !id.equals(u.userId) && s.friends(me.userId, id) && s.friends(u.userId, id)) mutual++;
        }
        return Json.obj("userId", u.userId, "userName", u.userName, "profilePicture", u.profilePicture,
                "userAge", Accounts.age(u.dateOfBirth), "lastMessage", last == null ? "" : last.message,
                "mutualFriendsCount", String.valueOf(mutual));
    }

    /** The rows from min to max, with basePath and count (all rows) as the app's parsers read them. */
    private static Object page(Request r, Store s, String key, List<Map<String, Object>> rows) {
        int min = Math.max(0, Math.min(r.intParam("min", 0), rows.size()));
        int max = Math.max(min, Math.min(r.intParam("max", min + 10), rows.size()));
        return Json.ok(rows.isEmpty() ? "No members found" : "Members found", "basePath", s.filesUrl(),
                "count", rows.size(), key, rows.subList(min, max));
    }

    private static boolean named(User u, Request r) {
        return u.userName.toLowerCase(Locale.ROOT).contains(r.param("search").trim().toLowerCase(Locale.ROOT));
    }
}
