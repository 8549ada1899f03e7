// Stand-in backend, memories area: userPosts (a member's own photos or videos by period and date, in a min/max window).
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Memories {

    static void register(Backend b, Store s) {
        b.register("userPosts", r -> userPosts(r, s));
    }

    /**
     * The posts of otherUserId (the caller when not given) of mediaType, newest first: timeType "1" this month,
     * "2" all time; searchDate ("yyyy-M-d") keeps that day only; min/max cut the window, userMediaCount counts all.
     */
    static Object userPosts(Request r, Store s) {
        User caller = Accounts.caller(r, s);
        String owner = r.param("otherUserId").isEmpty() ? caller.userId : r.param("otherUserId");
        User u = s.user(owner);
        if (u == null) return Json.fail("User not found");
        LocalDate day = null;
        if (!r.param("searchDate").trim().isEmpty()) {
            try {
                day = LocalDate.parse(r.param("searchDate").trim(), DateTimeFormatter.ofPattern("u-M-d"));
            } catch (RuntimeException e) {
                return Json.fail("Please pick a valid date");
            }
        }
        List<Media> found = new ArrayList<>();
        for (Media m : s.media.values()) {
            LocalDate posted = Instant.ofEpochMilli(m.createdAt).atZone(ZoneId.systemDefault()).toLocalDate();
            if (m.userId.equals(owner) && m.mediaType.equals(r.param("mediaType"))
                    && (!r.param("timeType").equals("1") || YearMonth.from(posted).equals(YearMonth.now()))
                    && (day == null || posted.equals(day))) {
                found.add(m);
            }
        }
        found.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        int min = Math.max(0, r.intParam("min", 0));
        int max = Math.min(found.size(), Math.max(min, r.intParam("max", found.size())));
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Media m : found.subList(Math.min(min, found.size()), max)) {
            posts.add(Json.obj("userId", m.userId, "userName", u.userName, "userAge", Accounts.age(u.dateOfBirth),
                    "mediaId", m.mediaId, "mediaType", m.mediaType, "media", m.media, "mediaThumb", m.mediaThumb,
                    "airlineIds", m.airlineIds, "location", m.location, "city", m.city, "state", m.state,
                    "country", m.country, "locationStatus", m.locationStatus, "latitude", m.latitude,
                    "longitude", m.longitude, "lovedItCount", String.valueOf(marks(s.lovedIt, m.mediaId)),
                    "beenThereCount", String.valueOf(marks(s.beenThere, m.mediaId)),
                    "lovedItStatus", s.lovedIt.contains(Store.pair(caller.userId, m.mediaId)) ? "1" : "0",
                    "beenThereStatus", s.beenThere.contains(Store.pair(caller.userId, m.mediaId)) ? "1" : "0"));
        }
        return Json.ok(posts.isEmpty() ? "No media found" : "User posts", "timeType", r.param("timeType"),
                "userMediaCount", found.size(), "userMediaBasePath", s.filesUrl(), "userPosts", posts);
    }

    /** How many members put this mark on the media. */
    private static int marks(Set<String> pairs, String mediaId) {
        int n = 0;
        for (String p : pairs) if (p.endsWith(">" + mediaId)) n++;
        return n;
    }
}
