/*
 * Wraps an Activity to show alert dialogs, toasts and a single reusable progress dialog. The
 * progress dialog is made on the first showProgressDialog call and reused afterwards, so
 * dismissProgressDialog closes whatever message was shown last. Alerts are built fresh each time
 * and never kept.
 */
package com.obtevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {

    private Activity mActivity;
    /**
     * Null until the first showProgressDialog; kept afterwards so that show and dismiss act on the
     * same dialog.
     */
    private ProgressDialog mProgressDialog;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void alert(String title, String message, String ok, DialogInterface.OnClickListener onOk, String cancel, DialogInterface.OnClickListener onCancel) {
        // This short form keeps the dialog open when the user taps outside it.
        alert(title, message, ok, onOk, cancel, onCancel, false);
    }

    /**
     * @param canceledOnTouchOutside 点击对话框外部是否关闭
     */
    public void alert(String title, String message, String ok, DialogInterface.OnClickListener onOk, String cancel, DialogInterface.OnClickListener onCancel, Boolean canceledOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, onOk)
                .setNegativeButton(cancel, onCancel)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no progress dialog has been made yet or it is already hidden, so it
        // may be called at any time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog(String content) {
        // Defaults: the dialog cannot be cancelled by back or by an outside tap, and there is no
        // cancel listener.
        showProgressDialog(content, false, null, false);
    }

    public void showProgressDialog(String content, boolean isCancelable, DialogInterface.OnCancelListener cancelListener, boolean canceledOnTouchOutside) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }
        // Every setting is applied again on each call, so a reused dialog never keeps the previous
        // call's listener or flags.
        mProgressDialog.setMessage(content);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.show();
    }

    public void toast(String text, int duration) {
        Toast.makeText(mActivity, text, duration).show();
    }
}
