/*
 * Builds the app's toasts, dialogs and date pickers. Static helpers need only an Activity or
 * Context. The instance methods report results through the listener captured at construction: date
 * pickers send a "year-month-day" string to onAlertTypeGET(String), and the blocking OK dialog
 * sends an int to onAlertTypeGET(int). The host passed to a constructor must therefore implement
 * AppAlertsDialogListener. Exceptions thrown by a callback are caught and printed, not passed back
 * to the caller.
 */
package com.elsavan.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elsavan.R;

import java.util.Calendar;

/**
 * This is a AppAlertsDialog class Used for Show Various Alerts throughout the application
 */

public class AppAlertsDialog {

    private Context context;
    /**
     * Host object cast to the listener; every callback from the instance methods goes here.
     */
    private AppAlertsDialogListener mListener;


    /**
     * Two overloads, chosen by argument type: a String for a picked date and an int for the OK
     * dialog's fixed value.
     */
    public interface AppAlertsDialogListener {

        void onAlertTypeGET(String DOB) throws Exception;

        void onAlertTypeGET(int r) throws Exception;
    }

    public AppAlertsDialog(Context context) {
        this.context = context;
        // The cast throws ClassCastException here, at construction, if the Context does not
        // implement the listener, rather than later when a callback fires.
        mListener = (AppAlertsDialogListener) context;
    }

    public AppAlertsDialog(Fragment fragment) {
        // The fragment itself receives callbacks, not its activity; the stored context comes from
        // the fragment and is null if the fragment is not attached.
        this.context = fragment.getContext();
        mListener = (AppAlertsDialogListener) fragment;
    }

    public static void showTempToast(Activity activity, String string) {
        // Shown only when the show_toast boolean resource is true, so these result toasts can be
        // switched off per build; the text is prefixed with "Result-->".
        if (activity.getResources().getBoolean(R.bool.show_toast)) {
            Toast.makeText(activity, "Result-->" + string, Toast.LENGTH_SHORT).show();
        }
    }

    public static void permToast(Activity activity, String string) {
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
    }

    public static void permToastC(Context activity, String string) {
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
    }

    public static void AlertDialogOK(Activity activity, String string) {
        final Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, and the transparent window
        // background lets the layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_ok);
        TextView dialog_alert_ok_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_tv);
        TextView dialog_alert_ok_msg_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_msg_tv);
        dialog_alert_ok_msg_tv.setText(string);
        dialog_alert_ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is reported back to the caller.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Returns the dialog already showing, so the caller must keep it and dismiss it when its work
     * ends; nothing in this method closes it.
     */
    public static Dialog showProgDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Anchor the dialog to the bottom and clear the dim-behind flag
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        ImageView dialog_source_iv = (ImageView) dialog.findViewById(R.id.dialog_source_iv);
        // Glide loads the loading drawable into the layout's image view.
        Glide.with(context).load(R.drawable.cir_loading_icon).into(dialog_source_iv);
        dialog.show();
        return dialog;
    }

    public void AlertDialogOkInterface(Activity activity, String string) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_ok);
        TextView dialog_alert_ok_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_tv);
        TextView dialog_alert_ok_msg_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_msg_tv);
        dialog_alert_ok_msg_tv.setText(string);
        dialog_alert_ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies the listener with the fixed value 31.
                dialog.cancel();
                try {
                    mListener.onAlertTypeGET(31);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Applied after show; back presses and outside taps are ignored, so only the button ends
        // the dialog and triggers the callback.
        dialog.setCancelable(false);
    }

    public void showDatePickerDialog(Activity activity) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        // The picker opens on today's date; Calendar months are zero-based, which is the form
        // DatePickerDialog takes.
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so
                        // the fifth of March 1990 becomes "1990-3-5".
                        String getdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        AppLog.LOGV("select_dob--->" + getdate);
                        try {
                            mListener.onAlertTypeGET(getdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.YEAR, -18);
        // Caps the latest pickable day at exactly 18 years before now; later days cannot be
        // chosen.
        dpd.getDatePicker().setMaxDate(cc.getTimeInMillis());
        dpd.show();
    }

    public void showDatePickerAlert(Fragment fragment) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Same flow as showDatePickerDialog but built on the fragment's activity, which is null if
        // the fragment is detached.
        DatePickerDialog dpd = new DatePickerDialog(fragment.getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String getdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        AppLog.LOGV("select_dob--->" + getdate);
                        try {
                            mListener.onAlertTypeGET(getdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        Calendar cc = Calendar.getInstance();
        // The maximum is now, so only today or earlier days can be picked; there is no 18-year
        // offset here.
        dpd.getDatePicker().setMaxDate(cc.getTimeInMillis());
        dpd.show();
    }

}
