// Stand-in backend, home map area: allUsersMedia (the pins of every member's media the caller may see).
package backend;

import java.util.ArrayList;
import java.util.List;

public class HomeMap {

    static void register(Backend b, Store s) {
        b.register("allUsersMedia", r -> allUsersMedia(r, s));
    }

    /** Pins min..max of the media whose place the caller may see; max 0 (what the map sends) means all. */
    static Object allUsersMedia(Request r, Store s) {
        User me = Accounts.caller(r, s);
        List<Media> visible = new ArrayList<>();
        for (Media m : s.media.values()) {
            if (Social.maySeePlace(s, me.userId, m)) visible.add(m);
        }
        int min = Math.max(0, r.intParam("min", 0)), max = r.intParam("max", 0);
        max = max <= 0 ? visible.size() : Math.min(max, visible.size());
        List<Object> pins = new ArrayList<>();
        for (Media m : min < max ? visible.subList(min, max) : new ArrayList<Media>()) {
            pins.add(Json.obj("userId", m.userId, "mediaId", m.mediaId, "location", m.location, "latitude", m.latitude,
                    "longitude", m.longitude, "timeStatus", Social.timeStatus(m.createdAt), "publicStatus", m.locationStatus));
        }
        return Json.ok("All media", "count", visible.size(), "allUsersMedia", pins);
    }
}
