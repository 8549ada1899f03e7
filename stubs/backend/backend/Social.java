// Stand-in backend, shared social area: likeUser, otherUserProfile, getUsersOnlineStatus, and the rules other areas reuse
// (who may see a media's place, how old a media is, the server's time format).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Social {
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    static void register(Backend b, Store s) {
        b.register("likeUser", r -> {
            User me = Accounts.caller(r, s);
            User other = s.user(r.param("otherUserId"));
            if (other == null || other == me) return Json.fail("User not found");
            if (!s.likes.add(Store.pair(me.userId, other.userId))) return Json.fail("You already like " + other.userName);
            return Json.ok(s.friends(me.userId, other.userId)
                    ? "You and " + other.userName + " like each other: you can chat now" : "You like " + other.userName);
        });
        b.register("otherUserProfile", r -> {
            User me = Accounts.caller(r, s);
            User other = s.user(r.param("otherUserId"));
            if (other == null) return Json.fail("User not found");
            Map<String, Object> details = Accounts.userDetails(s, other);
            details.put("userCredits", String.valueOf(other.credits));
            if (other != me) { // the parsers need the keys; another member's secrets stay on the server
                details.put("deviceId", "");
                details.put("token", "");
            }
            List<Object> places = new ArrayList<>();
            for (Media m : s.media.values()) {
                if (m.userId.equals(other.userId) && maySeePlace(s, me.userId, m)) {
                    places.add(Json.obj("mediaId", m.mediaId, "location", m.location, "latitude", m.latitude,
                            "longitude", m.longitude, "timeStatus", timeStatus(m.createdAt)));
                }
            }
            return Json.ok("User profile", "userDetails", details, "locationsHistory", places,
                    "userLikeStatus", s.likes.contains(Store.pair(me.userId, other.userId)) ? "1" : "0",
                    "friendStatus", friendStatus(s, me.userId, other.userId));
        });
        b.register("getUsersOnlineStatus", r -> {
            Accounts.caller(r, s);
            List<Object> users = new ArrayList<>();
            for (String id : r.param("userIds").split(",")) {
                User u = s.user(id.trim());
                if (u != null) {
                    users.add(Json.obj("userId", u.userId, "onlineStatus", onlineStatus(s, u),
                            "onlineStatusTime", lastSeen(u)));
                }
            }
            return Json.ok("Online status", "usersList", users);
        });
    }

    /** "3" I blocked them, "2" they blocked me, "1" we like each other, "0" not yet. */
    public static String friendStatus(Store s, String me, String other) {
        if (s.blocks.contains(Store.pair(me, other))) return "3";
        if (s.blocks.contains(Store.pair(other, me))) return "2";
        return s.friends(me, other) ? "1" : "0";
    }

    /** A media's place shows to everyone ("1"), to the owner's friends ("2") or to the owner only ("3"). */
    public static boolean maySeePlace(Store s, String viewerId, Media m) {
        return m.userId.equals(viewerId) || m.locationStatus.equals("1")
                || m.locationStatus.equals("2") && s.friends(viewerId, m.userId);
    }

    /** "1" for media under a day old, "2" under a week, "3" older. */
    public static String timeStatus(long createdAt) {
        long age = System.currentTimeMillis() - createdAt;
        return age < DAY ? "1" : age < 7 * DAY ? "2" : "3";
    }

    /** Online while the member's token was used in the last 5 minutes. */
    public static boolean online(User u) {
        return System.currentTimeMillis() - u.lastSeen < 5 * MINUTE;
    }

    /** The online status others are told: "1" while online, "0" offline or hidden by the member (setting showMyOnlineStatus "0"). */
    public static String onlineStatus(Store s, User u) {
        return online(u) && !Settings.settings(s, u).get("showMyOnlineStatus").equals("0") ? "1" : "0";
    }

    /** When the member was last seen (onlineStatusTime), "" before their first request. */
    public static String lastSeen(User u) {
        return u.lastSeen == 0 ? "" : time(u.lastSeen);
    }

    /** The server's time format: "yyyy-MM-dd HH:mm:ss", UTC. */
    public static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }
}
