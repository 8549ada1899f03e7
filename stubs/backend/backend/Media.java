// Stand-in backend: one photo or video a member posted, pinned on the map.
package backend;

/** Plain record of a media. Areas may add fields they need. */
public class Media {
    public String mediaId = "", userId = "";
    /** "1" photo, "2" video. */
    public String mediaType = "1";
    /** Stored file names in Store.files ("" when none). */
    public String media = "", mediaThumb = "";
    public String location = "", latitude = "0", longitude = "0", city = "", state = "", country = "", airlineIds = "";
    /** Who may see the place: "1" everyone, "2" friends, "3" only the owner. */
    public String locationStatus = "1";
    /** When it was posted (ms). */
    public long createdAt = System.currentTimeMillis();
}
