package com.elsavan.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elsavan.R;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;

import java.util.List;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

/**
 * Handles pushes whose data key "body" holds a JSON string with "message" and "type", plus a
 * "chat" object when type is "1".
 */
public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    LocalBroadcastManager broadcastManager;
    SessionManager sm;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Both fields are set on each message; chatNotif, normalmsg and addNotifCount use them, so
        // they fail with NullPointerException if called before this.
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        sm = new SessionManager(getApplicationContext());

        if (remoteMessage.getData().size() > 0) {
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Map<String, String> data;
        data = remoteMessage.getData();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            Log.e(TAG, "onMessageReceived:Map---> " + entry.getKey() + " : " + entry.getValue());
        }

        try {
            // A missing "body" key or malformed JSON throws here, and the catch below then skips
            // the notification, the broadcast and the counting for this message.
            JSONObject obj = new JSONObject(remoteMessage.getData().get("body").toString());

            String message = obj.getString("message");
            String type = obj.getString("type");

            if (type.equals("1")) {

                // Chat messages are not shown as notifications while the chat screen is open
                if (!getCurActivity().equals("com.elsavan.home.chat.ChatActivity")) {

                    try {
                        // A missing "chat" object skips only this notification; the broadcast and
                        // the counting below still run.
                        JSONObject jsonObject = obj.getJSONObject("chat");
                        String type1 = obj.getString("type");

                        if (type1.equals("1")) {
                            String chatJson = jsonObject.toString();
                            generateNotification(getApplicationContext(), message, type1, chatJson);
                        }
                    } catch (Exception ex1) {
                    }

                }


            } else {
                // For types other than "1", setNormalNotification ignores chatJson, so type just
                // fills that slot.
                generateNotification(getApplicationContext(), message, type, type);
            }

            // Reached even when a chat notification was held back because ChatActivity is on top,
            // so unread counts still rise.
            normalmsg("");
            setNotifCount(type);


        } catch (Exception ex) {
            Log.e(TAG, "onMessageReceived: ", ex);
        }

        // Separate parse, so the chat_msg broadcast goes out whether or not ChatActivity is on top
        // and even if the block above threw after parsing.
        try {
            JSONObject obj = new JSONObject(remoteMessage.getData().get("body").toString());
            JSONObject jsonObject = obj.getJSONObject("chat");

            String type = obj.getString("type");

            if (type.equals("1")) {
                String message = jsonObject.toString();
                chatNotif(message);
            }

        } catch (Exception ex) {

        }


    }

    /**
     * Returns the top activity of the most recent task. From API 21, getRunningTasks is deprecated
     * and returns only this app's own tasks; with none (the app is not open) it answers "".
     */
    public String getCurActivity() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return "";
        }

        ComponentName componentInfo = taskInfo.get(0).topActivity;
        Log.d(TAG, "CURRENT Activity ::"
                + taskInfo.get(0).topActivity.getClassName() + "   Package Name :  " + componentInfo.getPackageName());

        return taskInfo.get(0).topActivity.getClassName();

    }


    /**
     * Local broadcast reaches only receivers in this process; the chat JSON travels in the
     * "chatData" extra.
     */
    public void chatNotif(String chatData) {
        Intent in = new Intent("chat_msg");
        in.putExtra("chatData", chatData);
        broadcastManager.sendBroadcast(in);
    }

    /**
     * The only caller in this class passes an empty string, so the action alone signals that a
     * message arrived.
     */
    public void normalmsg(String chatData) {
        Intent in = new Intent("normal_msg");
        in.putExtra("chatData", chatData);
        broadcastManager.sendBroadcast(in);
    }


    /**
     * Types "5" and "6" share the type_profile_like counter; any other string changes no counter
     * and leaves the badge alone.
     */
    public void setNotifCount(String type) {

        switch (type) {

            case "6":
                addNotifCount("type_profile_like");
                break;

            case "5":
                addNotifCount("type_profile_like");
                break;

            case "4":
                addNotifCount("type_added");
                break;

            case "3":
                addNotifCount("type_lovedit");
                break;

            case "2":
                addNotifCount("type_been");
                break;

            case "1":
                addNotifCount("type_chat");
                break;

            case "7":
                addNotifCount("type_new_user");
                break;


        }

    }


    /**
     * The per-type counter and total_msg_count rise together, so after one chat and one like the
     * total is 2.
     */
    public void addNotifCount(String type_notif) {
        sm.setIntData(type_notif, sm.getIntData(type_notif) + 1);
        sm.setIntData("total_msg_count", sm.getIntData("total_msg_count") + 1);
        updateBadgeOnAppIcon();
    }


    public void generateNotification(Context context, String message, String type, String chatJson) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // The id is the millisecond clock cut to int, so each notification gets its own id instead
        // of replacing the previous one.
        int notificationId = (int) System.currentTimeMillis();
        Notification notify = setNormalNotification(context, message, type, chatJson, notificationId);

        Random rand = new Random();
        int randomId = rand.nextInt(6) + 5;
        notificationManager.notify(notificationId, notify);

    }

    public Notification setNormalNotification(Context context, String extra, String type, String chatJson, int notificationId) {


        PendingIntent resultPendingIntent;
        TaskStackBuilder stackBuilder;

        // Type "1" opens ChatActivity with the chat JSON; every other type opens HomeMenuActivity
        // with the type string in "acti_from". Each PendingIntent has its notification's id as request
        // code, so an older notification keeps its own chat instead of taking the newest one's.
        if (type.equals("1")) {
            Intent resultIntent = new Intent(context, ChatActivity.class);
            resultIntent.putExtra("acti_from", "chat_notifications");
            resultIntent.putExtra("chat_message", chatJson);
            stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(HomeMenuActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent resultIntent;
            resultIntent = new Intent(context, HomeMenuActivity.class);
            resultIntent.putExtra("acti_from", type);
            stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(HomeMenuActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification;

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);

        // From API 21 small icons are drawn from their alpha channel only, so the separate
        // noti_small drawable is used there instead of the app icon.
        if (AppMethods.phoneVersion() < Build.VERSION_CODES.LOLLIPOP) {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(extra)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)

                    .setSmallIcon(R.drawable.noti_small)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(context.getString(R.string.app_name))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(extra)
                    .build();
        }

        return notification;
    }


    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, HomeMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }


    public void updateBadgeOnAppIcon() {
        int totalNotifications = sm.getIntData("total_msg_count");
        Log.e(TAG, "updateBadgeOnAppIcon: "+totalNotifications);
        // A count of 0 or less leaves the current badge as it is.
        if (totalNotifications > 0) {
            ShortcutBadger.with(getApplicationContext()).count(totalNotifications);
        }
    }
}
