// Stand-in for the video compressor library (not served here): "compressing" copies the video to cachedFile and answers true.
package com.brinorio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {

    /** The last compressed video. */
    public static File cachedFile;

    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    /** Writes the video at path to cachedFile (beside it); false when it can't be read or written. */
    public boolean convertVideo(String path) {
        File source = new File(path);
        File target = new File(source.getParentFile(), "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        cachedFile = target;
        return true;
    }
}
