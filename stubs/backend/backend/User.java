// Stand-in backend: one member account as the server keeps it (the fields of the app's "userDetails").
package backend;

/** Plain record of a user. Other areas may add their per-user fields here (credits, settings, online status...). */
public class User {
    public String userId = "", email = "", password = "", userName = "", gender = "", dateOfBirth = "";
    public String profession = "", location = "", latitude = "0", longitude = "0";
    public String profilePicture = ""; // stored file name in Store.files, "" when none
    public String deviceId = "", deviceType = "", token = "";
    public int relationshipStatus = 0;
    /** When the member's token was last used (ms); online while that is recent. */
    public long lastSeen = 0;
    /** Credits left to spend on "add me here" pictures; the free-credits offer shows until the member first spends. */
    public int credits = Credits.FREE_CREDITS;
    public boolean freeCreditsOffer = true;
    /** Last day ("yyyy-MM-dd") of the member's first class; "" when they never had it. */
    public String firstClassUntil = "";
    /** The member's settings as the app reads them (userSettings), set up with defaults on first use by Settings. */
    public final java.util.Map<String, String> settings = new java.util.LinkedHashMap<>();
}
