package com.elsavan.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;

/**
 * Two-button confirm dialog whose answer goes to the fragment or activity that created it, not to
 * a callback passed per call.
 */
public class AlertsConfirm {

    private AppAlertsDialogConfimListener dialogConfimListener;
    private Context context;


    /**
     * The fragment must implement AppAlertsDialogConfimListener, or the cast throws
     * ClassCastException right here at construction.
     */
    public AlertsConfirm(Fragment fragment) {
        this.context = fragment.getContext();
        dialogConfimListener = (AppAlertsDialogConfimListener) fragment;
    }

    public AlertsConfirm(Activity activity) {
        this.context = activity;
        dialogConfimListener = (AppAlertsDialogConfimListener) activity;
    }


    /**
     * Cancel reports status 32 and OK reports 31; from_type is handed back unchanged so the host
     * can tell which request is being answered.
     */
    public void AlertDialogConfirmInterface(Activity activity, String message, final int from_type) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_confirm);

        final ImageView dialog_confirm_cancel_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_cancel_tv);
        final ImageView dialog_confirm_ok_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_ok_tv);

        final TextView dialog_confirm_msg_tv = (TextView) dialog.findViewById(R.id.dialog_confirm_msg_tv);
        dialog_confirm_msg_tv.setText(message);

        dialog_confirm_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so an exception from the host cannot
                // leave it open.
                dialog.cancel();
                try {
                    dialogConfimListener.onAlertTypeGET(32, from_type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        dialog_confirm_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                try {
                    dialogConfimListener.onAlertTypeGET(31, from_type);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        dialog.show();
        // Back press and outside touches are disabled, so only the two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    public interface AppAlertsDialogConfimListener {
        public void onAlertTypeGET(int status, int from_type) throws Exception;
    }

}
