// Stand-in backend: one photo or video a member posted, pinned on the map.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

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
    /** Reports by userId: the reason ("1".."7", "10" none given) or the member's own words. */
    public final Map<String, String> reports = new LinkedHashMap<>();
    /** When it was posted (ms). */
    public long createdAt = System.currentTimeMillis();
}
