// Stand-in for the Facebook SDK's share (a social service that can't be had here): hands the video to
// Android's share chooser and reports success to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareVideoContent content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, content.getVideo().getLocalUrl());
        share.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        share.putExtra(Intent.EXTRA_TEXT, content.getContentDescription());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, content.getContentTitle()));
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
