package com.elsavan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.elsavan.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: connectivity, image loading, dates, validation, sharing.
 */
public class AppMethods {

    /** Keeps white space out of a password as it is typed. */
    public static InputFilter passwordfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (!Character.isWhitespace(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            return kept.length() == end - start ? null : kept;
        }
    };

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Loads a server URL or a local file path into the view. */
    public static void setImage(Activity activity, String urlOrPath, ImageView imageView) {
        Glide.with(activity).load(urlOrPath).placeholder(R.mipmap.icn_user_default)
                .error(R.mipmap.icn_user_default).centerCrop().into(imageView);
    }

    /** Shows the picture full width in a dialog. */
    public static void alertShowProfilepic(Activity activity, String url) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(activity).load(url).error(R.mipmap.icn_user_default).into(imageView);
        dialog.show();
    }

    /** "yyyy-M-d" (the date pickers' and the server's form) as "dd-MM-yyyy"; anything else is shown as it is. */
    public static String changeDateformatDDMMYY(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Offers the file to the apps that can take it. */
    public static void shareExternal(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type == null ? "*/*" : type);
        share.putExtra(Intent.EXTRA_STREAM, getImageContentUri(context, file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The MediaStore content URI of an image file, inserting the file into the store when it is not there yet. */
    public static Uri getImageContentUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        Uri inserted = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return inserted != null ? inserted : Uri.fromFile(file);
    }

    // settings

    // chat

    // media core

    // home map

    // flyers

    // friends

    // liked you, loved it, been there

    // memories

    /** A grid that does not scroll itself, for grids inside a scrolling page. */
    public static GridLayoutManager getGridLayoutWithOutScroll(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /** Loads a memory thumbnail with small rounded corners. */
    public static void setRoundCornerImageSmall(final Activity activity, String url, final ImageView imageView) {
        Glide.with(activity).load(url).asBitmap().centerCrop().placeholder(R.color.grey_bg).error(R.color.grey_bg)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        rounded.setCornerRadius(6 * activity.getResources().getDisplayMetrics().density);
                        imageView.setImageDrawable(rounded);
                    }
                });
    }

    /** Sizes a memory tile as a square, a quarter of the screen width (the grids have four columns). */
    public static void setLayoutparamsMemory(LinearLayout tile, int screenWidth) {
        tile.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4));
    }
}
