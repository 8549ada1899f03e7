package com.elsavan.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elsavan.R;

/**
 * Single-button notice dialog; the creating fragment or activity receives the result.
 */
public class AlertsDialogOk {

    private Context context;
    private AlertsDialogOkListener dialogConfimListener;

    /**
     * Throws ClassCastException unless the fragment implements AlertsDialogOkListener.
     */
    public AlertsDialogOk(Fragment fragment){
        this.context = fragment.getContext();
        dialogConfimListener = (AlertsDialogOkListener) fragment;

    }

    public AlertsDialogOk(Activity activity){
        this.context = activity;
        dialogConfimListener = (AlertsDialogOkListener) activity;
    }


    /**
     * OK reports status 31, the same code AlertsConfirm uses for OK; from_type comes back
     * unchanged.
     */
    public void AlertDialogOk(Activity activity, String message, final int from_type){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_ok);

        final TextView dialog_alert_ok_tv = (TextView)dialog.findViewById(R.id.dialog_alert_ok_tv);
        final TextView dialog_alert_ok_msg_tv = (TextView)dialog.findViewById(R.id.dialog_alert_ok_msg_tv);

        dialog_alert_ok_msg_tv.setText(message);

        dialog_alert_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so a failing callback still leaves no dialog behind.
                dialog.cancel();
                try {
                    dialogConfimListener.onAlertOkGet(31, from_type);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
        // Back press and outside touches are ignored, leaving OK as the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    public interface AlertsDialogOkListener {
        public void onAlertOkGet(int status, int from_type) throws Exception;
    }
    
}
