// Stand-in backend, first class and credits area: userCredits (what a member has; purchases never reach it, billing answers unpaid).
package backend;

import java.time.LocalDate;

public class Credits {
    /** A new member's starting credits, offered to them as free credits. */
    public static final int FREE_CREDITS = 5;
    /** How many media a member who is not first class may hold. */
    public static final int FREE_MEDIA = 20;
    /** What one "add me here" picture costs. */
    public static final int CREDITS_PER_ADD_ME_HERE = 1;

    static void register(Backend b, Store s) {
        b.register("userCredits", r -> userCredits(Accounts.caller(r, s)));
    }

    /** The member's first class runs until today or later. */
    static boolean firstClass(User u) {
        return !u.firstClassUntil.isEmpty() && !LocalDate.parse(u.firstClassUntil).isBefore(LocalDate.now());
    }

    /** Every key the credits, first-class, flyers and promote screens read. */
    static Object userCredits(User u) {
        boolean had = !u.firstClassUntil.isEmpty();
        boolean first = firstClass(u);
        String expiry = first ? "You are first class until " + u.firstClassUntil + "."
                : had ? "Your first class ended on " + u.firstClassUntil + "." : "You are not first class yet.";
        int maxAddMeHeres = u.credits / CREDITS_PER_ADD_ME_HERE;
        return Json.ok("Your credits", "userCredits", String.valueOf(u.credits),
                "addMeHereStatus", maxAddMeHeres > 0 ? "1" : "0",
                "creditsPerAddMeHere", String.valueOf(CREDITS_PER_ADD_ME_HERE),
                "maxAddMeHeresAvailable", String.valueOf(maxAddMeHeres),
                "showFirstClassExpiryMessage", had && !first ? "1" : "0", "firstClassExpiryMessage", expiry,
                "firstClassStatus", first ? "1" : "0", "showFreeCreditsPopUp", u.freeCreditsOffer ? "1" : "0",
                "freeCreditsPopUpMessage", "You have " + FREE_CREDITS + " free credits: show yourself to the flyers here with up to "
                        + FREE_CREDITS / CREDITS_PER_ADD_ME_HERE + " pictures.",
                "firstClassExpiryMessage_package", expiry,
                "creditsRemainigMessage_package", "You have " + u.credits + " credits left.");
    }
}
