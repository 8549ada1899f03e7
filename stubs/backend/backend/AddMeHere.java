// Stand-in backend: one "add me here" picture a member paid a credit to show to the flyers.
package backend;

/** Plain record of an "add me here" entry. */
public class AddMeHere {
    public String addMeHereId = "", userId = "";
    /** Stored file name in Store.files ("" when the member has no picture). */
    public String picture = "";
    /** When it was added (ms). */
    public long createdAt = System.currentTimeMillis();
}
