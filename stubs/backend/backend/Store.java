// Stand-in backend: all in-memory server state (users, ids, uploaded files); every handler runs synchronized on it.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Shared state. Other areas add their own collections here (media, likes, friends, blocks, chats, settings...). */
public class Store {
    /** Users by userId, in sign-up order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Uploaded files by stored name, served at filesUrl() + name. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** Media posted by members, by mediaId, in posting order. */
    public final Map<String, Media> media = new LinkedHashMap<>();
    /** Likes, as pair(userId, likedUserId). */
    public final Set<String> likes = new TimedSet();
    /** Blocks, as pair(userId, blockedUserId). */
    public final Set<String> blocks = new HashSet<>();
    /** "Loved it" and "been there" marks, as pair(userId, mediaId). */
    public final Set<String> lovedIt = new TimedSet(), beenThere = new TimedSet();
    /** Chat messages, oldest first. */
    public final List<Chat> chats = new ArrayList<>();
    /** "Add me here" entries, oldest first. */
    public final List<AddMeHere> addMeHere = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    String baseUrl = "";

    /** Next id (1, 2, ...) of a kind, e.g. nextId("user"), nextId("media"). */
    public int nextId(String kind) {
        int id = counters.getOrDefault(kind, 0) + 1;
        counters.put(kind, id);
        return id;
    }

    /** How many media this member has posted. */
    public long mediaCount(String userId) {
        return media.values().stream().filter(m -> m.userId.equals(userId)).count();
    }

    /** A fresh random session token. */
    public String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** The user holding this session token, or null. */
    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** The user with this email (case-insensitive), or null. */
    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public User user(String userId) {
        return users.get(userId);
    }

    /** Stores an upload under a new unique name and returns that name. */
    public String saveFile(Upload u) {
        String clean = u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "f" + nextId("file") + "_" + (clean.isEmpty() ? "upload" : clean);
        files.put(name, u);
        return name;
    }

    /** The key of an ordered pair in likes, blocks, lovedIt and beenThere. */
    public static String pair(String a, String b) {
        return a + ">" + b;
    }

    /** Two members who liked each other are friends. */
    public boolean friends(String a, String b) {
        return likes.contains(pair(a, b)) && likes.contains(pair(b, a));
    }

    /** Either of the two blocked the other. */
    public boolean blocked(String a, String b) {
        return blocks.contains(pair(a, b)) || blocks.contains(pair(b, a));
    }

    /** When the pair was added to likes, lovedIt or beenThere (ms), for the "this month" lists; 0 if not there. */
    public static long addedAt(Set<String> set, String pair) {
        return set.contains(pair) ? ((TimedSet) set).addedAt.get(pair) : 0;
    }

    /** A set of pairs that keeps when each pair was added. */
    static class TimedSet extends HashSet<String> {
        private static final long serialVersionUID = 1L;
        final Map<String, Long> addedAt = new HashMap<>();

        @Override
        public boolean add(String pair) {
            if (!contains(pair)) addedAt.put(pair, System.currentTimeMillis());
            return super.add(pair);
        }
    }

    /** Server root, e.g. "http://127.0.0.1:8080". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Public URL prefix of stored files, ending with "/" (the app appends the file name). */
    public String filesUrl() {
        return baseUrl + "/files/";
    }
}
