// Stand-in backend, accounts area: updateUserProfile (sign up / sign in / edit) and getUserProfile/<userId>.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class Accounts {
    static final String[] REQUIRED = {"userName", "email", "password", "gender", "dateOfBirth", "location", "profession"};

    static void register(Backend b, Store s) {
        b.register("updateUserProfile", r -> updateUserProfile(r, s));
        b.register("getUserProfile", r -> {
            caller(r, s);
            User u = s.user(r.rest.isEmpty() ? r.param("userId") : r.rest);
            if (u == null) return Json.fail("User not found");
            return Json.ok("User profile", "userDetails", userDetails(s, u));
        });
    }

    /** The user whose token came with the request; otherwise the handler ends with status "0" "Session expired". */
    public static User caller(Request r, Store s) {
        User u = s.userByToken(r.token);
        if (u == null) throw new Backend.Answer(Json.fail("Session expired"));
        return u;
    }

    /** The "userDetails" object the app parses (all Strings except relationshipStatus); the password stays on the server. */
    public static Map<String, Object> userDetails(Store s, User u) {
        return Json.obj("userId", u.userId, "email", u.email, "password", "", "userName", u.userName,
                "gender", u.gender, "dateOfBirth", u.dateOfBirth, "profession", u.profession, "location", u.location,
                "latitude", u.latitude, "longitude", u.longitude, "profilePicture", u.profilePicture,
                "deviceId", u.deviceId, "deviceType", u.deviceType, "userAge", age(u.dateOfBirth), "token", u.token,
                "profilePicturesBasePath", s.filesUrl(), "relationshipStatus", u.relationshipStatus);
    }

    /** Whole years since a "yyyy-M-d" date of birth, as a String; "" when the date can't be read. */
    public static String age(String dateOfBirth) {
        try {
            LocalDate dob = LocalDate.parse(dateOfBirth.trim(), DateTimeFormatter.ofPattern("u-M-d"));
            return String.valueOf(Period.between(dob, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static Object updateUserProfile(Request r, Store s) {
        String email = r.param("email").trim();
        User u = s.userByToken(r.token);
        if (u != null) { // (a) signed in: edit own profile
            User other = email.isEmpty() ? null : s.userByEmail(email);
            if (other != null && other != u) return Json.fail("This email is already used by another account");
            apply(r, s, u);
            return Json.ok("Profile updated", "userDetails", userDetails(s, u));
        }
        u = email.isEmpty() ? null : s.userByEmail(email);
        if (u == null) { // (b) unknown email: sign up
            for (String f : REQUIRED) {
                if (r.param(f).trim().isEmpty()) return Json.fail("Please give your " + f);
            }
            u = new User();
            u.userId = String.valueOf(s.nextId("user"));
            s.users.put(u.userId, u);
            apply(r, s, u);
            u.token = s.newToken();
            return Json.ok("Welcome", "userDetails", userDetails(s, u));
        }
        if (!u.password.equals(r.param("password"))) return Json.fail("Wrong password"); // (c) sign in
        apply(r, s, u);
        u.token = s.newToken();
        return Json.ok("Welcome back", "userDetails", userDetails(s, u));
    }

    /** Copies every non-empty posted field onto the user; a posted profilePicture file is stored. */
    private static void apply(Request r, Store s, User u) {
        if (!r.param("email").trim().equalsIgnoreCase(u.email)) u.email = or(r.param("email").trim(), u.email);
        u.password = or(r.param("password"), u.password);
        u.userName = or(r.param("userName"), u.userName);
        u.gender = or(r.param("gender"), u.gender);
        u.dateOfBirth = or(r.param("dateOfBirth"), u.dateOfBirth);
        u.location = or(r.param("location"), u.location);
        u.profession = or(r.param("profession"), u.profession);
        u.latitude = or(r.param("latitude"), u.latitude);
        u.longitude = or(r.param("longitude"), u.longitude);
        u.deviceId = or(r.param("deviceId"), u.deviceId);
        u.deviceType = or(r.param("deviceType"), u.deviceType);
        u.relationshipStatus = r.intParam("relationshipStatus", u.relationshipStatus);
        Upload pic = r.file("profilePicture");
        if (pic != null && pic.bytes.length > 0) u.profilePicture = s.saveFile(pic);
    }

    private static String or(String given, String old) {
        return given.trim().isEmpty() ? old : given;
    }
}
