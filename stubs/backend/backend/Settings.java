// Stand-in backend, settings area: userSettings, updateUserSettings, logout, deleteAccount, and the help pages' data (getFaq, getContacts, getTutorials).
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class Settings {
    static final String[] FLAGS = {"showMyOnlineStatus", "showMeInDiscovery", "findMeByEmail", "findMeByName", "findMeByCity",
            "notificationMessage", "notificationLiked", "notificationBeenThere", "notificationLovedIt", "notificationNewFlyer"};
    static final String[] NUMBERS = {"distanceMin", "distanceMax", "ageMin", "ageMax"};
    static final String[][] FAQ = {
            {"How do I post a photo or a video?", "Tap the camera on the map, pick or take your media, choose its place and post it. It is pinned on the map at that place."},
            {"Who can see the places of my media?", "Everyone, only your friends or only you: open your media and pick its place visibility."},
            {"How do I make friends?", "Like a member's profile. When they like you back you are friends and can chat."},
            {"How do I block someone?", "Open Friends, slide the member's row open and tap block. You can unblock them from the blocked list."},
            {"Why can't others find me?", "Check Settings: turn on \"Show me in discovery\" and choose how others can find you."},
            {"How do I delete my account?", "Open Settings and tap \"Delete account\", then confirm twice. Your profile, media, likes and chats are removed."}};
    static final String[][] CONTACTS = {
            {"Help and support", "support@elsavan.example", "contact_support.png", "1E88E5"},
            {"Report a member or media", "safety@elsavan.example", "contact_safety.png", "E53935"},
            {"Partners and press", "partners@elsavan.example", "contact_partners.png", "43A047"}};
    static final String[][] TUTORIALS = {
            {"Pin your travels", "Post photos and videos of the places you visit; each one is pinned on the map.", "tutorial_pin.png", "FF8C00"},
            {"Meet flyers near you", "See who is travelling nearby and what they posted, and like the members you want to meet.", "tutorial_flyers.png", "1E88E5"},
            {"Chat with friends", "Members who like each other are friends and can chat.", "tutorial_chat.png", "43A047"}};

    static void register(Backend b, Store s) {
        for (String[] c : CONTACTS) s.files.put(c[2], new Upload(c[2], png(c[3])));
        for (String[] t : TUTORIALS) s.files.put(t[2], new Upload(t[2], png(t[3])));
        b.register("userSettings", r -> Json.ok("User settings", "userSettings", settings(s, Accounts.caller(r, s))));
        b.register("updateUserSettings", r -> update(r, s, Accounts.caller(r, s)));
        b.register("logout", r -> {
            Accounts.caller(r, s).token = "";
            return Json.ok("Logged out");
        });
        b.register("deleteAccount", r -> {
            forget(s, Accounts.caller(r, s).userId);
            return Json.ok("Your account has been deleted");
        });
        b.register("getFaq", r -> {
            List<Object> faq = new ArrayList<>();
            for (int i = 0; i < FAQ.length; i++) faq.add(Json.obj("faqId", String.valueOf(i + 1), "question", FAQ[i][0], "answer", FAQ[i][1]));
            return Json.ok("FAQ", "faq", faq);
        });
        b.register("getContacts", r -> {
            List<Object> contacts = new ArrayList<>();
            for (String[] c : CONTACTS) contacts.add(Json.obj("title", c[0], "email", c[1], "image", c[2]));
            return Json.ok("Contacts", "contactsBasePath", s.filesUrl(), "contacts", contacts);
        });
        b.register("getTutorials", r -> {
            List<Object> tutorials = new ArrayList<>();
            for (String[] t : TUTORIALS) tutorials.add(Json.obj("title", t[0], "description", t[1], "image", t[2]));
            return Json.ok("Tutorials", "tutorialsBasePath", s.filesUrl(), "tutorials", tutorials);
        });
    }

    /** The member's settings (defaults on first use) with settingId, userId and updatedTime. */
    static Map<String, String> settings(Store s, User u) {
        if (u.settings.isEmpty()) {
            u.settings.put("settingId", String.valueOf(s.nextId("setting")));
            u.settings.put("userId", u.userId);
            u.settings.put("showMeGender", "b");
            u.settings.put("distanceMin", "0");
            u.settings.put("distanceMax", "100");
            u.settings.put("ageMin", "18");
            u.settings.put("ageMax", "60");
            for (String f : FLAGS) u.settings.put(f, "1");
            u.settings.put("updatedTime", now());
        }
        return u.settings;
    }

    /** Takes every known setting posted with a value; refuses the whole update if one is not valid. */
    static Object update(Request r, Store s, User u) {
        Map<String, String> next = new LinkedHashMap<>(settings(s, u));
        String gender = r.param("showMeGender");
        if (!gender.isEmpty()) {
            if (!gender.matches("[mfb]")) return Json.fail("Please choose whom to show");
            next.put("showMeGender", gender);
        }
        for (String f : FLAGS) {
            String v = r.param(f);
            if (v.isEmpty()) continue;
            if (!v.matches("[01]")) return Json.fail("Invalid value for " + f);
            next.put(f, v);
        }
        for (String n : NUMBERS) {
            String v = r.param(n).trim();
            if (v.isEmpty()) continue;
            if (!v.matches("\\d{1,4}")) return Json.fail("Invalid value for " + n);
            next.put(n, v);
        }
        if (Integer.parseInt(next.get("distanceMin")) > Integer.parseInt(next.get("distanceMax"))
                || Integer.parseInt(next.get("ageMin")) > Integer.parseInt(next.get("ageMax"))) {
            return Json.fail("The lowest value of a range can't be above its highest");
        }
        next.put("updatedTime", now());
        u.settings.putAll(next);
        return Json.ok("Settings updated", "userSettings", u.settings);
    }

    /** Removes the member and everything that is theirs or names them. */
    static void forget(Store s, String userId) {
        User u = s.users.remove(userId);
        s.files.remove(u.profilePicture);
        s.media.values().removeIf(m -> {
            if (!m.userId.equals(userId)) return false;
            s.files.remove(m.media);
            s.files.remove(m.mediaThumb);
            s.lovedIt.removeIf(p -> p.endsWith(">" + m.mediaId));
            s.beenThere.removeIf(p -> p.endsWith(">" + m.mediaId));
            return true;
        });
        s.likes.removeIf(p -> p.startsWith(userId + ">") || p.endsWith(">" + userId));
        s.blocks.removeIf(p -> p.startsWith(userId + ">") || p.endsWith(">" + userId));
        s.lovedIt.removeIf(p -> p.startsWith(userId + ">"));
        s.beenThere.removeIf(p -> p.startsWith(userId + ">"));
        s.chats.removeIf(c -> c.senderId.equals(userId) || c.receiverId.equals(userId));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small solid square PNG, the placeholder picture the server serves. */
    static byte[] png(String rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
