// Stand-in backend, liked you / loved it / been there area: likedUsers, lovedItUsers, beenThereUsers, lovedItMedia, beenThereMedia.
package backend;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Marks {

    static void register(Backend b, Store s) {
        b.register("likedUsers", r -> likedUsers(r, s));
        b.register("lovedItUsers", r -> markUsers(r, s, s.lovedIt, "lovedItUsers"));
        b.register("beenThereUsers", r -> markUsers(r, s, s.beenThere, "beenThereUsers"));
        b.register("lovedItMedia", r -> markedMedia(r, s, s.lovedIt, "lovedItMedia", "lovedItId"));
        b.register("beenThereMedia", r -> markedMedia(r, s, s.beenThere, "beenThereMedia", "beenThereId"));
    }

    /** Members who liked the caller, with the caller's first-class state (the app blurs them unless "1"). */
    static Object likedUsers(Request r, Store s) {
        User me = Accounts.caller(r, s);
        Map<String, Long> times = new HashMap<>();
        for (User u : s.users.values()) {
            long t = Store.addedAt(s.likes, Store.pair(u.userId, me.userId));
            if (t > 0) times.put(u.userId, t);
        }
        List<String> ids = inTime(times, r);
        List<Object> rows = new ArrayList<>();
        for (String id : page(ids, r)) {
            User u = s.user(id);
            Map<String, Object> row = userRow(s, u);
            row.put("onlineStatus", Social.onlineStatus(s, u));
            row.put("onlineStatusTime", Social.lastSeen(u));
            rows.add(row);
        }
        return Json.ok("Liked users", "firstClassStatus", Credits.firstClass(me) ? "1" : "0", "basePath", s.filesUrl(),
                "timeType", r.param("timeType"), "likedUsers", rows, "count", ids.size());
    }

    /** Members who marked the caller's media (each once, by their latest mark). */
    static Object markUsers(Request r, Store s, Set<String> marks, String key) {
        User me = Accounts.caller(r, s);
        Map<String, Long> times = new HashMap<>();
        for (String mark : marks) {
            String[] who = mark.split(">");
            Media m = s.media.get(who[1]);
            if (m != null && m.userId.equals(me.userId)) times.merge(who[0], Store.addedAt(marks, mark), Math::max);
        }
        List<String> ids = inTime(times, r);
        List<Object> rows = new ArrayList<>();
        for (String id : page(ids, r)) rows.add(userRow(s, s.user(id)));
        return Json.ok("Users", "count", ids.size(), "basePath", s.filesUrl(), "timeType", r.param("timeType"), key, rows);
    }

    /** The media the caller marked, each with its poster (the place as the caller may see it). */
    static Object markedMedia(Request r, Store s, Set<String> marks, String key, String idKey) {
        User me = Accounts.caller(r, s);
        Map<String, Long> times = new HashMap<>();
        for (String mark : marks) {
            String[] who = mark.split(">");
            if (who[0].equals(me.userId) && s.media.containsKey(who[1])) times.put(who[1], Store.addedAt(marks, mark));
        }
        List<String> ids = inTime(times, r);
        List<Object> rows = new ArrayList<>();
        for (String id : page(ids, r)) {
            Media m = s.media.get(id);
            Map<String, Object> row = MediaApi.item(s, m, me.userId);
            row.putAll(userRow(s, s.user(m.userId)));
            row.put(idKey, Store.pair(me.userId, id));
            rows.add(row);
        }
        return Json.ok("Media", "count", ids.size(), "profilePicturesBasePath", s.filesUrl(),
                "userMediaBasePath", s.filesUrl(), "timeType", r.param("timeType"), key, rows);
    }

    /** The keys marked in the asked time (timeType "1": this month, else all time), newest first. */
    private static List<String> inTime(Map<String, Long> times, Request r) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Long> e : times.entrySet()) {
            YearMonth month = YearMonth.from(Instant.ofEpochMilli(e.getValue()).atZone(ZoneId.systemDefault()));
            if (!r.param("timeType").equals("1") || month.equals(YearMonth.now())) keys.add(e.getKey());
        }
        keys.sort((a, b) -> Long.compare(times.get(b), times.get(a)));
        return keys;
    }

    /** Items min (inclusive) to max (exclusive) of the list. */
    private static List<String> page(List<String> all, Request r) {
        int min = Math.min(Math.max(0, r.intParam("min", 0)), all.size());
        return all.subList(min, Math.max(min, Math.min(r.intParam("max", min + 10), all.size())));
    }

    private static Map<String, Object> userRow(Store s, User u) {
        return Json.obj("userId", u.userId, "userName", u.userName, "profilePicture", u.profilePicture,
                "mediaCount", String.valueOf(s.mediaCount(u.userId)));
    }
}
