/*
 * Gives an Activity one entry point for alerts, progress dialogs and toasts by forwarding every
 * call to a DialogHelper built from that Activity in the constructor, so everything shown appears
 * in that one Activity.
 */
package com.obtevo;

import android.app.Activity;
import android.content.DialogInterface;

public class ActivityHelper {
    static final String TAG = ActivityHelper.class.getSimpleName();

    private Activity mActivity;
    private DialogHelper mDialogHelper;
    
    public ActivityHelper(Activity activity) {
    	mActivity = activity;
        mDialogHelper = new DialogHelper(mActivity);
    }

    public void alert(String title, String message, String ok, DialogInterface.OnClickListener onOk, String cancel, DialogInterface.OnClickListener onCancel) {
        mDialogHelper.alert(title, message, ok, onOk, cancel, onCancel);
    }
    
    public void alert(String title, String message, String ok, DialogInterface.OnClickListener onOk, String cancel, DialogInterface.OnClickListener onCancel, Boolean isShow) {
        mDialogHelper.alert(title, message, ok, onOk, cancel, onCancel, isShow);
    }

    public void dismissProgressDialog(){
    	mDialogHelper.dismissProgressDialog();
    }
    
    /**
     * Only dismisses the progress dialog and leaves the Activity open, so callers still finish the
     * Activity themselves.
     */
    public void finish() {
        mDialogHelper.dismissProgressDialog();
    }

    public void showProgressDialog(String content) {
        mDialogHelper.showProgressDialog(content);
    }

    /**
     * Always passes true as the fourth argument, which the content-only overload leaves to
     * DialogHelper's own default.
     */
    public void showProgressDialog(String content, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        mDialogHelper.showProgressDialog(content, isCancelable, cancelListener, true);
    }

    public void toast(String text, int duration) {
        mDialogHelper.toast(text, duration);
    }

}
