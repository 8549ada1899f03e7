// Stand-in backend: an uploaded file (a multipart part with a filename), as received and as stored.
package backend;

public class Upload {
    public final String filename;
    public final byte[] bytes;

    public Upload(String filename, byte[] bytes) {
        this.filename = filename == null ? "" : filename;
        this.bytes = bytes;
    }
}
