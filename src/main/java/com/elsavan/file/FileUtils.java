/*
 * Downloads remote files with AsyncHttpClient, which passes each success callback a temporary
 * File, then copies that file under a caller-given name into either an app folder on external
 * storage or the app's internal files directory. Each copy target goes through resolveInFolder, so
 * a name whose canonical path leaves the chosen folder raises an IOException, which the create
 * methods catch and print. The share variants show a non-cancelable progress dialog and dismiss it
 * on success or failure. They pass either the copied file or a watermarked PNG of it to
 * AppMethods.shareExternal. The instance-level Fb path instead looks up a content Uri for the
 * copied video and reports its string to a registered DownloadListener.
 */
package com.elsavan.file;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;

import com.elsavan.R;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Most members are static; only the Fb download path, the listener field and its setter need an
 * instance, because the listener is stored per object.
 */
public class FileUtils {


    /**
     * Starts a download into the external video folder and returns before the request completes.
     * The folder is created first so the later copy has a parent directory. The type argument is
     * logged and checked in onSuccess, but every value leads to the same createFile call.
     */
    public static void fileDownloadAsync(final Context context, final String file_url, final String file_name, final int type) {
        AppLog.LOGV("file_url--->" + file_url);
        AppLog.LOGV("file_name--->" + file_name);
        AppLog.LOGV("type--->" + type);
        checkAndCreateVideoFolder(context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                AppLog.LOGV("File onProgress");
                // Percent done, computed in long before narrowing to int: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                long count = bytesWritten * 100 / totalSize;
                int prog = (int) count;
                AppLog.LOGV("FileonProgress--->" + prog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                if (type == 1) {

                }
                // Copies the handler's temporary file into the video folder under file_name;
                // failures are printed inside createFile and not reported back to the caller.
                createFile(context, file, file_name);
            };

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Same flow as fileDownloadAsync, but it blocks the screen with a progress dialog that neither
     * back presses nor outside touches can close. The dialog stays up until onSuccess or onFailure
     * dismisses it.
     */
    public static void fileDownloadAsyncExt(final Context context, final String file_url, final String file_name, final int type) {
        AppLog.LOGV("file_url--->" + file_url);
        AppLog.LOGV("file_name--->" + file_name);
        AppLog.LOGV("type--->" + type);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        checkAndCreateVideoFolder(context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                progressDialog.dismiss();

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                AppLog.LOGV("File onProgress");
                long count = bytesWritten * 100 / totalSize;
                int prog = (int) count;
                AppLog.LOGV("FileonProgress--->" + prog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                // Dismissed before the copy, so the dialog disappears even if createFile then
                // fails.
                progressDialog.dismiss();
                if (type == 1) {

                }
                createFile(context, file, file_name);
            };

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Any exception from name checking or copying is caught and printed, so callers cannot tell
     * whether the file arrived.
     */
    public static void createFile(Context context, File downloaded, String file_name) {
        try {
            File newFile = resolveInFolder(new File(createVideoFolder(context)), file_name);
            cacheCopy(downloaded, newFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mkdirs also creates the app folder above the video folder when neither exists; its boolean
     * result is not checked.
     */
    public static void checkAndCreateVideoFolder(Context activity) {
        File folder = new File(createVideoFolder(activity));
        if (!folder.exists())
            folder.mkdirs();
    }

    /**
     * Builds <external storage>/<app_name_folder>/<video>/ without touching the disk. The trailing
     * separator lets callers append a bare file name by string concatenation, as createFileShare
     * does for shareImage.png.
     */
    public static String createVideoFolder(Context context) {
        String file_path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + context.getString(R.string.app_name_folder)
                + File.separator
                + context.getString(R.string.video) + File.separator;
        return file_path;
    }

    /**
     * Rejects names that escape folder once resolved. For folder /a/v, "clip.mp4" gives
     * /a/v/clip.mp4 and passes, while "../x.mp4" canonicalises to /a/x.mp4, fails the prefix test
     * and throws. Appending the separator keeps a sibling such as /a/v2 from matching /a/v.
     */
    private static File resolveInFolder(File folder, String file_name) throws IOException {
        File target = new File(folder, file_name);
        String folderPath = folder.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(folderPath + File.separator)) {
            throw new IOException("Invalid file name: " + file_name);
        }
        return target;
    }

    /**
     * Channel copy of src to dst, starting at offset 0 and covering src's size at the time of the
     * call. dst is opened with FileOutputStream, which replaces any existing content.
     */
    public static void cacheCopy(File src, File dst) throws IOException {
        // Opened before the try, so nothing needs closing if this throws. Once it succeeds, the
        // finally block closes it even when opening dst fails.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Creates the directory if it is missing before listing it, so a missing path is listed as
     * empty once mkdirs succeeds.
     */
    public static File[] GetFiles(String DirectoryPath) {
        File f = new File(DirectoryPath);
        f.mkdirs();
        File[] file = f.listFiles();
        return file;
    }

    /**
     * Counts entries whose name contains sub_str, plus one, because count starts at 1. For
     * example, names "a_v", "b_v" and "c" with sub_str "_v" return 3, and an empty folder returns
     * 1.
     */
    public static int GetAllFiles(String DirectoryPath, String sub_str) {
        int count = 1;
        File f = new File(DirectoryPath);
        f.mkdirs();
        File[] file = f.listFiles();
        // create a list of file names alone from file object
        if (getFileNames(file) != null) {
            // The name list is rebuilt by getFileNames on every loop step. The null check above
            // skips the loop for an empty listing, for which getFileNames returns null.
            for (int i = 0; i < getFileNames(file).size(); i++) {
                if (getFileNames(file).get(i).contains(sub_str)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Unlike GetAllFiles, this needs an exact name match. The loop keeps scanning after a hit, but
     * the result is simply true once any name equals sub_str.
     */
    public static boolean isFileAvailable(String DirectoryPath, String sub_str) {
        boolean isavai = false;
        File f = new File(DirectoryPath);
        f.mkdirs();
        File[] file = f.listFiles();
        // create a list of file names alone from file object
        if (getFileNames(file) != null) {
            for (int i = 0; i < getFileNames(file).size(); i++) {
                if (getFileNames(file).get(i).equals(sub_str)) {
                    isavai = true;
                }
            }
        }
        return isavai;
    }

    /**
     * Maps File entries to their names in order. An empty array yields null, while a null array
     * throws inside the try and yields the still-empty list, so callers must treat both null and
     * empty as no files.
     */
    public static ArrayList<String> getFileNames(File[] file) {
        ArrayList<String> arrayFiles = new ArrayList<String>();
        try {

            if (file.length == 0) {
                arrayFiles = null;
            } else {
                for (int i = 0; i < file.length; i++) {
                    arrayFiles.add(file[i].getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayFiles;
    }

    /**
     * Downloads and then shares the result; media_type_downloaded decides in createFileShare
     * whether the raw file or a watermarked image is shared.
     */
    public static void fileDownloadShare(final Context context,
                                         final String file_url, final String file_name,
                                         final String media_type_downloaded) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        checkAndCreateVideoFolder(context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                progressDialog.dismiss();
                createFileShare(context, file, file_name, media_type_downloaded);
            }
        });
    }

    /**
     * For the video constant, the copied file itself is shared. Any other value is treated as an
     * image: it is copied, decoded, stamped with app_name_net and written to shareImage.png in the
     * same folder, which each call overwrites.
     */
    public static void createFileShare(Context context, File downloaded,
                                       String file_name, String media_type_downloaded) {
        if (media_type_downloaded.equals(AppConstants.constaValues.video)) {
            try {
                File newFile = resolveInFolder(new File(createVideoFolder(context)),
                        file_name);
                cacheCopy(downloaded, newFile);
                AppMethods.shareExternal(context, newFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File newFile = resolveInFolder(new File(createVideoFolder(context)),
                        file_name);
                // Fixed name built by concatenation, which relies on the trailing separator from
                // createVideoFolder. It skips resolveInFolder because the name is not supplied by
                // the caller.
                File shareImage = new File(createVideoFolder(context)
                        + "shareImage.png");
                cacheCopy(downloaded, newFile);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // Decodes the copy in its final location rather than the temporary download.
                Bitmap bitSrc = BitmapFactory.decodeFile(
                        newFile.getAbsolutePath(), bmOptions);
                Point p = new Point();
                // Text baseline sits 5 pixels from the left and 50 from the top, so the 30-pixel
                // text lands near the top-left corner.
                p.set(5, 50);
                // White text at alpha 90 out of 255, about 35% opaque, at size 30 with no
                // underline.
                Bitmap bp = waterMark(bitSrc, context.getResources()
                        .getString(R.string.app_name_net), p, Color.WHITE, 90,
                        30, false);
                OutputStream out = new FileOutputStream(shareImage);
                // PNG is lossless, so the quality value 70 does not change the output for this
                // format.
                bp.compress(Bitmap.CompressFormat.PNG, 70, out);
                out.flush();
                out.close();
                AppMethods.shareExternal(context, shareImage);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap of src's size and config, with src drawn at the origin and the text
     * drawn on top; src itself is only read. location is the start of the text baseline, and
     * setting alpha after color overrides the color's own alpha.
     */
    public static Bitmap waterMark(Bitmap src, String watermark, Point location,
                                   int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }

    /**
     * Same download flow as fileDownloadAsync, but it stores the file in the app's internal files
     * directory via crefile. No folder preparation is needed because getFilesDir supplies the
     * directory.
     */
    public static void downloadFile(final Context context,
                                    final String file_url, final String file_name) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                AppLog.LOGV("File onProgress");
                long count = bytesWritten * 100 / totalSize;
                int prog = (int) count;
                AppLog.LOGV("FileonProgress--->" + prog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                crefile(context, file, file_name);
            };

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    /**
     * Internal-storage counterpart of createFile; checking the name against getFilesDir keeps the
     * copy inside that directory.
     */
    public static void crefile(Context context, File downloaded, String file_name) {
        try {
            File newFile = resolveInFolder(context.getFilesDir(), file_name);
            cacheCopy(downloaded, newFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Behaves like downloadFile; it differs only in ending in createfileInternal, whose body
     * matches crefile.
     */
    public static void downloadFileInternal(final Context context,
                                            final String file_url, final String file_name) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                AppLog.LOGV("File onProgress");
                long count = bytesWritten * 100 / totalSize;
                int prog = (int) count;
                AppLog.LOGV("FileonProgress--->" + prog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                createfileInternal(context, file, file_name);
            };

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    public static void createfileInternal(Context context, File downloaded,
                                          String file_name) {
        try {
            File newFile = resolveInFolder(context.getFilesDir(), file_name);
            cacheCopy(downloaded, newFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Exact-name lookup in the internal files directory, using the same scan as isFileAvailable.
     */
    public static boolean isFileAvailableInternal(Context context,
                                                  String sub_str) {
        boolean isavai = false;
        File f = new File(context.getFilesDir().getAbsolutePath());
        f.mkdirs();
        File[] file = f.listFiles();
        // create a list of file names alone from file object
        if (getFileNames(file) != null) {
            for (int i = 0; i < getFileNames(file).size(); i++) {
                if (getFileNames(file).get(i).equals(sub_str)) {
                    isavai = true;
                }
            }
        }
        return isavai;
    }

    /**
     * Instance method so the result can reach this object's DownloadListener. Register a listener
     * with setDownloadListener before the download finishes, or the event is dropped.
     */
    public void fileDownloadShareFb(final Context context,
                                    final String file_url, final String file_name,
                                    final String media_type_downloaded) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        checkAndCreateVideoFolder(context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(file_url, new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                progressDialog.dismiss();

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  File file) {
                progressDialog.dismiss();
                createFileShareFB(context, file, file_name,
                        media_type_downloaded);
            }

        });

    }

    /**
     * Acts only for the video media type; for any other value nothing is copied or reported. The
     * copied video's content Uri from AppMethods.getImageContentUri is sent as a string event. A
     * failure in that lookup is caught by the inner handler, so the copied file stays in place.
     */
    public void createFileShareFB(Context context, File downloaded,
                                  String file_name, String media_type_downloaded) {
        if (media_type_downloaded.equals(AppConstants.constaValues.video)) {
            try {
                File newFile = resolveInFolder(new File(createVideoFolder(context)),
                        file_name);
                cacheCopy(downloaded, newFile);
                try {

                    Uri photoURI = AppMethods.getImageContentUri(context,
                            newFile);
                    AppLog.LOGE("createFileShareFB--->" + photoURI);
                    sendDownloadEvent(photoURI.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single listener slot; setting a new listener replaces the old one, and setting null turns
     * events off.
     */
    private FileUtils.DownloadListener downloadListener;

    public interface DownloadListener {
        public void onEventOccurred(String eventType);
    }

    public void setDownloadListener(FileUtils.DownloadListener mEventListener) {
        downloadListener = mEventListener;
    }

    // notifies the registered listener, if any
    private void sendDownloadEvent(String type) {
        if (downloadListener != null) {
            downloadListener.onEventOccurred(type);
        }
    }
}
