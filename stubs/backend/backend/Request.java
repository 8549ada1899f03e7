// Stand-in backend: one parsed request (query string, url-encoded or multipart form as loopj 1.4.9 sends it, token header).
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method;
    public final String endpoint;
    /** Path after the endpoint name, e.g. the userId of getUserProfile/<userId>; "" when none. */
    public final String rest;
    /** The "token" header; "" when absent. */
    public final String token;
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    public Request(String method, String endpoint, String rest, String token, String rawQuery,
                   String contentType, byte[] body) {
        this.method = method;
        this.endpoint = endpoint;
        this.rest = rest == null ? "" : rest;
        this.token = token == null ? "" : token.trim();
        if (rawQuery != null) parseUrlEncoded(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (ct.startsWith("multipart/form-data")) {
            String boundary = headerParams(contentType).get("boundary");
            if (boundary == null || boundary.isEmpty()) throw new IllegalArgumentException("multipart without boundary");
            parseMultipart(body, boundary);
        }
    }

    /** The field's value, "" when missing. */
    public String param(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** The field as an int, or def when missing or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The uploaded file part, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(b, delim, 0);
        if (pos < 0) throw new IllegalArgumentException("multipart boundary not found");
        pos += delim.length;
        while (true) {
            if (pos + 1 < b.length && b[pos] == '-' && b[pos + 1] == '-') return; // closing delimiter
            while (pos < b.length && (b[pos] == ' ' || b[pos] == '\t')) pos++;
            if (pos + 1 < b.length && b[pos] == '\r' && b[pos + 1] == '\n') pos += 2;
            int he = indexOf(b, headEnd, pos);
            if (he < 0) throw new IllegalArgumentException("multipart part without headers end");
            String name = null, filename = null;
            for (String line : new String(b, pos, he - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    Map<String, String> p = headerParams(line.substring(colon + 1));
                    name = p.get("name");
                    filename = p.get("filename");
                }
            }
            int start = he + 4;
            int end = indexOf(b, next, start);
            if (end < 0) throw new IllegalArgumentException("multipart part not terminated");
            byte[] content = Arrays.copyOfRange(b, start, end);
            if (name != null) {
                if (filename != null) files.put(name, new Upload(filename, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    /** Parameters of a header value like `form-data; name="a"; filename="b"` (keys lower-cased, quotes removed). */
    static Map<String, String> headerParams(String value) {
        Map<String, String> m = new LinkedHashMap<>();
        int i = 0, n = value.length();
        while (i < n) {
            int semi = value.indexOf(';', i);
            if (semi < 0) break;
            i = semi + 1;
            int eq = value.indexOf('=', i);
            if (eq < 0) break;
            String key = value.substring(i, eq).trim().toLowerCase();
            i = eq + 1;
            while (i < n && value.charAt(i) == ' ') i++;
            StringBuilder v = new StringBuilder();
            if (i < n && value.charAt(i) == '"') {
                for (i++; i < n && value.charAt(i) != '"'; i++) {
                    if (value.charAt(i) == '\\' && i + 1 < n) i++;
                    v.append(value.charAt(i));
                }
                i++;
            } else {
                while (i < n && value.charAt(i) != ';') v.append(value.charAt(i++));
            }
            m.put(key, v.toString().trim());
        }
        return m;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
