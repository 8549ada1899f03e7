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
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.elsavan.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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

    /**
     * The MediaStore content URI of an image file, inserting the file into the store when it is not there yet;
     * the app's own FileProvider URI when the store refuses the insert (newer phones take no file path).
     */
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
        try {
            Uri inserted = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return inserted != null ? inserted : Uri.fromFile(file);
        } catch (IllegalArgumentException e) {
            return FileProvider.getUriForFile(context, "com.elsavan.provider", file);
        }
    }

    // settings

    /**
     * The toolbar look every screen with its own toolbar shares: light title and icons on the primary colour.
     * A screen the manifest gives a label keeps it as its title; the others (titled with the app's name) show none
     * there, as they write their own header or their layout's toolbar title.
     */
    public static void setToolbarGlobal(Toolbar toolbar, Activity activity) {
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.text_light));
        if (activity.getTitle().toString().equals(activity.getString(R.string.app_name))) {
            activity.setTitle("");
        }
    }

    /** A seek bar value as the server takes it ("25"). */
    public static String numberToString(Number number) {
        return String.valueOf(number.intValue());
    }

    /** A number the server sent as text; 0 when it is not one. */
    public static int stringToInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Offers the app's share text to the apps that can send it. */
    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_app)));
    }

    /** Loads a contact's picture from its URL. */
    public static void setContImage(Activity activity, ImageView imageView, String url) {
        Glide.with(activity).load(url).placeholder(R.mipmap.icn_user_default)
                .error(R.mipmap.icn_user_default).fitCenter().into(imageView);
    }

    // chat

    /** The server's createdTime ("yyyy-MM-dd HH:mm:ss", UTC) in ms since the epoch; 0 when it can't be read. */
    public static long dateInMilliSec(String createdTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(createdTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Loads a member's picture from its URL. */
    public static void setFlyersUserImage(Activity activity, String url, ImageView imageView) {
        setImage(activity, url, imageView);
    }

    /** The Android version (API level) the phone runs. */
    public static int phoneVersion() {
        return Build.VERSION.SDK_INT;
    }

    // media core

    /** The media URL as Glide loads it: spaces in file names become %20. */
    public static String replaceUrl(String url) {
        return url == null ? "" : url.replace(" ", "%20");
    }

    /** A list cell's picture, whole (fitCenter), over the rounded copy beneath it. */
    public static void setRoundCornerImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(R.mipmap.img).error(R.mipmap.img).fitCenter().into(imageView);
    }

    /** The same picture cropped to fill the cell beneath, in a view that rounds its corners. */
    public static void setRoundCornerImageBelow(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).centerCrop().into(imageView);
    }

    /** A member's profile picture, cut round. */
    public static void setRoundImageOthProfile(final Activity activity, String url, final ImageView imageView) {
        Glide.with(activity).load(url).asBitmap().placeholder(R.mipmap.icn_user_default).error(R.mipmap.icn_user_default)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        round.setCircular(true);
                        imageView.setImageDrawable(round);
                    }
                });
    }

    /** The relationship status as the edit-profile spinner names it (R.array.relations_array). */
    public static String getRelationType(Activity activity, int relationshipStatus) {
        String[] relations = activity.getResources().getStringArray(R.array.relations_array);
        return relationshipStatus >= 0 && relationshipStatus < relations.length ? relations[relationshipStatus] : "";
    }

    // home map

    /** Whether the phone's GPS is switched on. */
    public static boolean checkGpsStatus(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The file's size in KB, for the logs. */
    public static String getFilesize(String path) {
        return new File(path).length() / 1024 + " KB";
    }

    /** Loads a local image file (e.g. a video's thumbnail) into the view. */
    public static void setImageLocal(Activity activity, String path, ImageView imageView) {
        Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
    }

    // flyers

    /** Loads a picture into the view as a small tile with rounded corners. */
    public static void setRoundCornerImageSmall(Activity activity, String url, final ImageView imageView) {
        Glide.with(activity).load(url).asBitmap().centerCrop().placeholder(R.mipmap.img).error(R.mipmap.img)
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                rounded.setCornerRadius(resource.getWidth() / 10f);
                imageView.setImageDrawable(rounded);
            }
        });
    }

    /** Sizes a flyers tile from the screen width: a third of it wide and a quarter of it tall. */
    public static void setLayoutparamsFlyers(LinearLayout cell, int width) {
        cell.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 4));
    }

    // friends

    /** Gives tab number position a custom view (R.layout.custom_tab) with this picture as its background. */
    public static void setTabsCustomView(LayoutInflater inflater, TabLayout tabLayout, Activity activity, int drawable,
                                         int position) {
        LinearLayout tabView = (LinearLayout) inflater.inflate(R.layout.custom_tab, null);
        tabView.findViewById(R.id.custom_tab_ll).setBackgroundDrawable(activity.getResources().getDrawable(drawable));
        tabLayout.getTabAt(position).setCustomView(tabView);
    }

    /** Sets the backgrounds of the custom views of tabs 0 and 1 (from setTabsCustomView). */
    public static void changeCustomTabs(TabLayout tabLayout, Activity activity, int drawableTab0, int drawableTab1) {
        tabLayout.getTabAt(0).getCustomView().findViewById(R.id.custom_tab_ll)
                .setBackgroundDrawable(activity.getResources().getDrawable(drawableTab0));
        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.custom_tab_ll)
                .setBackgroundDrawable(activity.getResources().getDrawable(drawableTab1));
    }

    public static void setFriendsImage(Activity activity, String url, ImageView imageView) {
        setImage(activity, url, imageView);
    }

    // liked you, loved it, been there

    /** A member's picture in a tile (who loved / has been to your places, the posters of media you marked). */
    public static void setLikedUserImage(Activity activity, String url, ImageView imageView) {
        setImage(activity, url, imageView);
    }

    /** The clear picture in a "liked you" tile (shown blurred by setBlurImages until you are first class). */
    public static void setLikedUserImageForBlur(Activity activity, String url, ImageView imageView) {
        setImage(activity, url, imageView);
    }

    /** The picture made unreadable: shrunk far down and stretched back to the tile's size. */
    public static void setBlurImages(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(R.mipmap.icn_user_default).error(R.mipmap.icn_user_default)
                .bitmapTransform(new CenterCrop(activity), new BitmapTransformation(activity) {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap picture, int outWidth, int outHeight) {
                        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 16),
                                Math.max(1, picture.getHeight() / 16), true);
                        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
                    }

                    @Override
                    public String getId() {
                        return "blur";
                    }
                }).into(imageView);
    }

    /** A media's photo or video thumbnail in a tile. */
    public static void setLikedMediaImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(R.color.grey_bg).error(R.color.grey_bg).centerCrop().into(imageView);
    }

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

    /** Sizes a memory tile as a square, a quarter of the screen width (the grids have four columns). */
    public static void setLayoutparamsMemory(LinearLayout tile, int screenWidth) {
        tile.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4));
    }
}
