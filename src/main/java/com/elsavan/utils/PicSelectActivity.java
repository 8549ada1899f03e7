/*
 * A pass-through activity: onCreate starts another app's picker or camera at once, and
 * onActivityResult turns the answer into local file paths and finishes. The type and output fields
 * carry the mode and target file between these two calls. Any type_from other than "gallery" or
 * "camera_video", including none, takes the photo camera path. Files are written under the
 * external cache directory with time-stamped names.
 */
package com.elsavan.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture or a video through Android's own camera and gallery apps ("type_from" is
 * "camera", "gallery" or "camera_video") and hands back readable local file paths:
 * selected_image_path, or selected_video_path and selected_video_thumbnail_path. A cancel hands
 * back no data.
 */
public class PicSelectActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    /**
     * For camera modes, the file the camera writes into, created before launch; for the gallery,
     * the copy made after the pick.
     */
    private File output;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type_from");
        Intent pick;
        if ("gallery".equals(type)) {
            // The gallery answers with a content URI rather than a path, so the picture is copied
            // into the cache later.
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            boolean video = "camera_video".equals(type);
            output = new File(getExternalCacheDir(), "pick_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            // Another app is given a content URI with a write grant, because on newer Android
            // versions it cannot be handed a file path.
            Uri uri = FileProvider.getUriForFile(this, "com.elsavan.provider", output);
            pick = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (Exception e) {
            e.printStackTrace();
            // When no app can take the intent, the activity finishes without setting a result,
            // which the caller receives as RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent result = null;
        try {
            if (resultCode == RESULT_OK && "gallery".equals(type) && data != null && data.getData() != null) {
                output = new File(getExternalCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                copy(getContentResolver().openInputStream(data.getData()), output);
                result = new Intent().putExtra("selected_image_path", output.getPath());
            } else if (resultCode == RESULT_OK && "camera_video".equals(type) && output.length() > 0) {
                // For example, pick_123.mp4 gives pick_123_thumb.jpg.
                File thumb = new File(output.getPath().replace(".mp4", "_thumb.jpg"));
                // May return null, in which case no thumbnail file is written but its path is
                // still returned.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(output.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    OutputStream out = new FileOutputStream(thumb);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
                result = new Intent().putExtra("selected_video_path", output.getPath())
                        .putExtra("selected_video_thumbnail_path", thumb.getPath());
            } else if (resultCode == RESULT_OK && "camera".equals(type) && output.length() > 0) {
                result = new Intent().putExtra("selected_image_path", output.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No result, whether from a cancel, an unmatched case or a caught exception, is reported
        // as cancelled.
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private static void copy(InputStream in, File to) throws Exception {
        OutputStream out = new FileOutputStream(to);
        // Copies in 8 KB chunks until read reports the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
