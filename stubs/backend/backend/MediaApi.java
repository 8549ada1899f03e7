// Stand-in backend, media area: posting media, the airline table, the lists of a place, a member or an
// airline, loved it / been there, deleting, reporting and who may see a media's place.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class MediaApi {
    /** The airlines the server ships: id, name, logo colour (the logo is a placeholder square). */
    static final String[][] AIRLINES = {
            {"1", "TAP Air Portugal", "2E7D32"}, {"2", "Lufthansa", "F9A825"}, {"3", "Emirates", "C62828"},
            {"4", "Qantas", "AD1457"}, {"5", "Air France", "1565C0"}, {"6", "KLM", "0288D1"},
            {"7", "Singapore Airlines", "4E342E"}, {"8", "Delta", "283593"}};

    static void register(Backend b, Store s) {
        for (String[] a : AIRLINES) s.files.put(logo(a[0]), new Upload(logo(a[0]), Settings.png(a[2])));
        b.register("addMedia", r -> addMedia(r, s));
        b.register("airlines", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] a : AIRLINES) list.add(Json.obj("airlineId", a[0], "airlineName", a[1], "airlineImage", logo(a[0])));
            return Json.ok("Airlines", "basePath", s.filesUrl(), "airlines", list);
        });
        b.register("userPostsInMediaLocation", r -> {
            User u = Accounts.caller(r, s);
            String owner = r.param("otherUserId"), ref = r.param("mediaId");
            Media place = s.media.get(ref);
            if (!ref.equals("0") && place == null) return Json.fail("Media not found");
            return page(r, s, u, "userPostsInMediaLocation", "userMediaCount", m -> m.userId.equals(owner)
                    && (place == null || (samePlace(m, place) && Social.maySeePlace(s, u.userId, m))));
        });
        b.register("airlineMedia", r -> {
            User u = Accounts.caller(r, s);
            String type = r.param("mediaType");
            return page(r, s, u, "airLineMedia", "airLineMediaCount", m -> (type.equals("0") || type.equals(m.mediaType))
                    && Arrays.asList(m.airlineIds.split(",")).contains(r.param("airlineId")));
        });
        b.register("lovedIt", r -> mark(r, s, s.lovedIt, "You loved it", "You have already loved it"));
        b.register("beenThere", r -> mark(r, s, s.beenThere, "You have been there", "You have already said you have been there"));
        b.register("deleteUserMedia", r -> deleteUserMedia(r, s));
        b.register("reportMedia", r -> {
            User u = Accounts.caller(r, s);
            Media m = media(r, s);
            int type = r.intParam("reportType", 10);
            if (type == 0 && r.param("description").trim().isEmpty()) return Json.fail("Please tell us what is wrong");
            m.reports.put(u.userId, type == 0 ? r.param("description").trim() : String.valueOf(type));
            return Json.ok("Thank you, we will look at this media");
        });
        b.register("updateMediaLocationStatus", r -> {
            Media m = own(r, s, media(r, s));
            int status = r.intParam("locationStatus", 0);
            if (status < 1 || status > 3) return Json.fail("Please choose who may see the place");
            m.locationStatus = String.valueOf(status);
            return Json.ok("Who sees the place is saved", "locationStatus", status);
        });
    }

    static String logo(String airlineId) {
        return "airline_" + airlineId + ".png";
    }

    static Object addMedia(Request r, Store s) {
        User u = Accounts.caller(r, s);
        Upload file = r.file("media"), thumb = r.file("mediaThumb");
        boolean video = r.param("mediaType").equals("2");
        if (file == null || file.bytes.length == 0) return Json.fail("Please add a photo or a video");
        if (video && (thumb == null || thumb.bytes.length == 0)) return Json.fail("Please add the video's thumbnail");
        if (r.param("location").trim().isEmpty()) return Json.fail("Please give the place");
        if (!Credits.firstClass(u) && s.mediaCount(u.userId) >= Credits.FREE_MEDIA) {
            return Json.obj("status", "2", "message", "You have used your " + Credits.FREE_MEDIA + " free media. Go first class to add more.");
        }
        Media m = new Media();
        m.mediaId = String.valueOf(s.nextId("media"));
        m.userId = u.userId;
        m.mediaType = video ? "2" : "1";
        m.media = s.saveFile(file);
        m.mediaThumb = video ? s.saveFile(thumb) : "";
        m.location = r.param("location").trim();
        m.latitude = r.param("latitude");
        m.longitude = r.param("longitude");
        m.city = r.param("city");
        m.state = r.param("state");
        m.country = r.param("country");
        m.airlineIds = r.param("airlineIds").isEmpty() ? "0" : r.param("airlineIds");
        int status = r.intParam("publicStatus", 1);
        m.locationStatus = String.valueOf(status >= 1 && status <= 3 ? status : 1);
        s.media.put(m.mediaId, m);
        return Json.ok("Your media is on the map");
    }

    private static boolean samePlace(Media a, Media b) {
        return a.location.equalsIgnoreCase(b.location);
    }

    /** Items min..max (newest first) of the media that pass, as the lists parse them; status "0" when none. */
    private static Object page(Request r, Store s, User viewer, String key, String countKey, Predicate<Media> keep) {
        List<Media> found = new ArrayList<>();
        for (Media m : s.media.values()) if (keep.test(m)) found.add(0, m);
        int min = Math.max(0, r.intParam("min", 0)), max = Math.min(found.size(), r.intParam("max", min + 10));
        List<Object> items = new ArrayList<>();
        for (Media m : min < max ? found.subList(min, max) : new ArrayList<Media>()) items.add(item(s, m, viewer.userId));
        if (items.isEmpty()) return Json.fail("No media here yet");
        return Json.ok("Media", key, items, "userMediaBasePath", s.filesUrl(), countKey, found.size());
    }

    /** One media as the lists parse it; the place is blank for a viewer who may not see it. */
    static Map<String, Object> item(Store s, Media m, String viewerId) {
        User poster = s.user(m.userId);
        boolean place = Social.maySeePlace(s, viewerId, m);
        return Json.obj("mediaId", m.mediaId, "userId", m.userId, "mediaType", m.mediaType, "media", m.media,
                "mediaThumb", m.mediaThumb, "airlineIds", m.airlineIds, "location", place ? m.location : "",
                "latitude", place ? m.latitude : "", "longitude", place ? m.longitude : "", "city", m.city,
                "state", m.state, "country", m.country, "locationStatus", m.locationStatus,
                "lovedItCount", count(s.lovedIt, m), "beenThereCount", count(s.beenThere, m),
                "lovedItStatus", s.lovedIt.contains(Store.pair(viewerId, m.mediaId)) ? "1" : "0",
                "beenThereStatus", s.beenThere.contains(Store.pair(viewerId, m.mediaId)) ? "1" : "0",
                "userName", poster.userName, "userAge", Accounts.age(poster.dateOfBirth));
    }

    static String count(Set<String> marks, Media m) {
        return String.valueOf(marks.stream().filter(p -> p.endsWith(">" + m.mediaId)).count());
    }

    private static Media media(Request r, Store s) {
        Media m = s.media.get(r.param("mediaId"));
        if (m == null) throw new Backend.Answer(Json.fail("Media not found"));
        return m;
    }

    private static Media own(Request r, Store s, Media m) {
        if (!m.userId.equals(Accounts.caller(r, s).userId)) throw new Backend.Answer(Json.fail("This is not your media"));
        return m;
    }

    private static Object mark(Request r, Store s, Set<String> marks, String done, String already) {
        User u = Accounts.caller(r, s);
        Media m = media(r, s);
        return marks.add(Store.pair(u.userId, m.mediaId)) ? Json.ok(done) : Json.fail(already);
    }

    static Object deleteUserMedia(Request r, Store s) {
        List<Media> gone = new ArrayList<>();
        for (String id : r.param("mediaIds").split(",")) {
            Media m = s.media.get(id.trim());
            if (m == null) return Json.fail("Media not found");
            gone.add(own(r, s, m));
        }
        for (Media m : gone) {
            s.media.remove(m.mediaId);
            s.files.remove(m.media);
            s.files.remove(m.mediaThumb);
            s.lovedIt.removeIf(p -> p.endsWith(">" + m.mediaId));
            s.beenThere.removeIf(p -> p.endsWith(">" + m.mediaId));
        }
        return Json.ok(gone.size() == 1 ? "Media deleted" : "Media deleted: " + gone.size());
    }
}
