// Stand-in backend, flyers area: flyersUsers, flyersMedia (nearby / worldwide from the member's coordinates), viewAddMeHere, addMeHere.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Flyers {

    static void register(Backend b, Store s) {
        b.register("flyersUsers", r -> users(r, s, Accounts.caller(r, s)));
        b.register("flyersMedia", r -> media(r, s, Accounts.caller(r, s)));
        b.register("viewAddMeHere", r -> viewAddMeHere(r, s, Accounts.caller(r, s)));
        b.register("addMeHere", r -> addMeHere(r, s, Accounts.caller(r, s)));
    }

    /**
     * Other members in discovery who fit the caller's settings: nearByOrGlobal "1" within the caller's distance (closest
     * first), else the rest (newest first).
     */
    static Object users(Request r, Store s, User me) {
        boolean near = r.param("nearByOrGlobal").equals("1");
        String key = r.param("search").trim().toLowerCase();
        List<User> found = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u == me || s.blocked(me.userId, u.userId) || Settings.settings(s, u).get("showMeInDiscovery").equals("0")
                    || !fits(s, me, u) || near != isNear(s, me, u.latitude, u.longitude)
                    || !(u.userName + " " + u.location).toLowerCase().contains(key)) continue;
            found.add(u);
        }
        Collections.reverse(found);
        if (near) found.sort(Comparator.comparingDouble(u -> km(me, u.latitude, u.longitude)));
        List<Object> rows = new ArrayList<>();
        for (User u : page(found, r)) {
            rows.add(Json.obj("userId", u.userId, "userName", u.userName, "profilePicture", u.profilePicture,
                    "mediaCount", String.valueOf(s.mediaCount(u.userId)), "onlineStatus", Social.onlineStatus(s, u), "onlineStatusTime", Social.lastSeen(u)));
        }
        return Json.ok("Flyers", "nearByOrGlobal", near ? "1" : "2", "profilePicturesBasePath", s.filesUrl(),
                near ? "totalNearByUsers" : "totalGlobalUsers", found.size(), near ? "nearByusers" : "globalUsers", rows);
    }

    /** Other members' media whose place the caller may see, split and ordered like users; mediaType "0" is every type. */
    static Object media(Request r, Store s, User me) {
        boolean near = r.param("nearByOrGlobal").equals("1");
        String key = r.param("search").trim().toLowerCase();
        String type = r.param("mediaType");
        List<Media> found = new ArrayList<>();
        for (Media m : s.media.values()) {
            User owner = s.user(m.userId);
            if (owner == null || owner == me || s.blocked(me.userId, owner.userId)
                    || !Social.maySeePlace(s, me.userId, m)
                    || !(type.isEmpty() || type.equals("0") || type.equals(m.mediaType))
                    || near != isNear(s, me, m.latitude, m.longitude)
                    || !(owner.userName + " " + m.location + " " + m.city + " " + m.country).toLowerCase().contains(key)) continue;
            found.add(m);
        }
        Collections.reverse(found);
        if (near) found.sort(Comparator.comparingDouble(m -> km(me, m.latitude, m.longitude)));
        List<Object> rows = new ArrayList<>();
        for (Media m : page(found, r)) {
            User owner = s.user(m.userId);
            rows.add(Json.obj("mediaId", m.mediaId, "media", m.media, "mediaThumb", m.mediaThumb, "mediaType", m.mediaType,
                    "userName", owner.userName, "userAge", Accounts.age(owner.dateOfBirth),
                    "lovedItCount", MediaApi.count(s.lovedIt, m), "beenThereCount", MediaApi.count(s.beenThere, m), "location", m.location,
                    "latitude", m.latitude, "longitude", m.longitude, "userId", m.userId));
        }
        return Json.ok("Flyers media", "nearByOrGlobal", near ? "1" : "2", "userMediaBasePath", s.filesUrl(),
                near ? "totalNearByMedia" : "totalGlobalMedia", found.size(), near ? "nearByMedia" : "globalMedia", rows);
    }

    /** The "add me here" strip, newest first, min..max of them. */
    static Object viewAddMeHere(Request r, Store s, User me) {
        List<AddMeHere> found = new ArrayList<>();
        for (AddMeHere a : s.addMeHere) {
            User u = s.user(a.userId);
            if (u != null && !s.blocked(me.userId, u.userId)) found.add(a);
        }
        Collections.reverse(found);
        List<Object> rows = new ArrayList<>();
        for (AddMeHere a : page(found, r)) rows.add(details(s, a));
        return Json.ok("Add me here", "count", found.size(), "addMeHerePicturePath", s.filesUrl(), "viewAddMeHere", rows);
    }

    /** Spends the credits of one entry on the posted picture (field picture[0] or picture), else on the profile picture. */
    static Object addMeHere(Request r, Store s, User me) {
        if (me.credits < Credits.CREDITS_PER_ADD_ME_HERE) {
            return Json.fail("You have no credits left. Get more credits to add yourself here.");
        }
        Upload pic = r.file("picture[0]") != null ? r.file("picture[0]") : r.file("picture");
        AddMeHere a = new AddMeHere();
        a.addMeHereId = String.valueOf(s.nextId("addMeHere"));
        a.userId = me.userId;
        a.picture = pic != null && pic.bytes.length > 0 ? s.saveFile(pic) : me.profilePicture;
        s.addMeHere.add(a);
        me.credits -= Credits.CREDITS_PER_ADD_ME_HERE;
        me.freeCreditsOffer = false;
        return Json.ok("You are now shown to the flyers", "addMeHerePicturePath", s.filesUrl(), "addMeHereDetails", details(s, a));
    }

    private static Object details(Store s, AddMeHere a) {
        User u = s.user(a.userId);
        return Json.obj("addMeHereId", a.addMeHereId, "userId", u.userId, "userName", u.userName,
                "profilePicture", u.profilePicture, "picture", a.picture, "mediaCount", String.valueOf(s.mediaCount(u.userId)),
                "onlineStatus", Social.onlineStatus(s, u), "onlineStatusTime", Social.lastSeen(u));
    }

    /** The min..max window (request fields) of the list. */
    private static <T> List<T> page(List<T> all, Request r) {
        int from = Math.max(0, Math.min(r.intParam("min", 0), all.size()));
        return all.subList(from, Math.max(from, Math.min(r.intParam("max", all.size()), all.size())));
    }

    /** The member fits the caller's settings: the gender shown (showMeGender "m", "f" or "b" both), the age range, no nearer than distanceMin. */
    private static boolean fits(Store s, User me, User u) {
        Map<String, String> mine = Settings.settings(s, me);
        String age = Accounts.age(u.dateOfBirth);
        int years = age.isEmpty() ? -1 : Integer.parseInt(age);
        return (mine.get("showMeGender").equals("b") || mine.get("showMeGender").equals(u.gender))
                && Integer.parseInt(mine.get("ageMin")) <= years && years <= Integer.parseInt(mine.get("ageMax"))
                && km(me, u.latitude, u.longitude) >= Integer.parseInt(mine.get("distanceMin"));
    }

    /** Within the caller's settings distance (km) of their coordinates. */
    private static boolean isNear(Store s, User me, String lat, String lng) {
        return km(me, lat, lng) <= Integer.parseInt(Settings.settings(s, me).get("distanceMax"));
    }

    /** Great-circle distance in km from the member to a place; unreadable coordinates are far away. */
    private static double km(User me, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(me.latitude)), la2 = Math.toRadians(Double.parseDouble(lat));
            double dLng = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(me.longitude));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
