/*
 * Static factories for the app's dialogs, all using the MyDialog theme: an animated wait dialog
 * and configured MyAlertDialog or MyDialog instances. The factories only store settings on the
 * dialogs they return. MyAlertDialog and NewWaitProgressDialog apply them in their own
 * onCreate/onStart, so values take effect when the dialog is shown. NewWaitProgressDialog keeps
 * its text in a field, so setText works before and after the views exist.
 */
package com.welleno.tools.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.appearancetime.R;

/**
 * Dialog的公共实现类
 */
public class DialogUtil {
    /**
     * Ids for getDialog. Only DIALOG_PROGRESS is handled there.
     */
    public final static int DIALOG_PROGRESS = 0;// 显示等待对话框
    public final static int DIALOG_ALERT = 1;// 显示提示对话框

    /**
     * Static helpers only, so no instances.
     */
    private DialogUtil() {

    }

    /**
     * 功能：获取对话框
     */
    public static Dialog getDialog(final Activity activity, int id) {
        // Stays null for any id the switch does not handle, DIALOG_ALERT included, so callers must
        // null-check the result.
        Dialog dialog = null;
        // 获取相应的对话框
        switch (id) {
            case DIALOG_PROGRESS:
                // The empty text is skipped by setText, so the layout's own waiting text stays
                // visible.
                dialog = new NewWaitProgressDialog(activity,
                        R.style.MyDialog, "");
                // The back key will not close it, so the caller must dismiss it when the work
                // ends.
                dialog.setCancelable(false);
                break;
        }
        return dialog;
    }

    /**
     * 功能：获取自定义弹出框
     */
    public static MyAlertDialog getMyAlertDialog(String title,
                                                 String[] itemNames, Activity activity, MyAlertDialog.MyDialogListener listener,
                                                 int buttonNums, AdapterView.OnItemClickListener mlist) {
        // Clicking a list item calls mlist directly and does not close the dialog, unlike the
        // buttons.
        MyAlertDialog alertDialog = new MyAlertDialog(activity, R.style.MyDialog,
                listener, buttonNums);
        alertDialog.setTitleTxt(title);
        alertDialog.setItems(itemNames);
        alertDialog.setContentListener(mlist);
        return alertDialog;
    }

    /**
     * 功能：获取自定义弹出框
     */
    public static MyAlertDialog getMyAlertDialog(String title,String[] itemNames,
                                                 Activity activity, MyAlertDialog.MyDialogListener listener, int buttonNums) {
        MyAlertDialog alertDialog = new MyAlertDialog(activity, R.style.MyDialog,
                listener, buttonNums);
        alertDialog.setTitleTxt(title);
        alertDialog.setItems(itemNames);
        return alertDialog;
    }

    /**
     * 功能：获取自定义弹出框
     */
    public static MyDialog getMyDialog(String title,CharSequence msg,Activity activity,
                                       MyDialog.MyDialogListener listener, int buttonNums) {
        // Only title and message are set; the dialog is returned unshown.
        MyDialog myDialog = new MyDialog(activity, R.style.MyDialog,
                listener, buttonNums);
        myDialog.setTitleTxt(title);
        myDialog.setMessage(msg);
        return myDialog;
    }

    /**
     * 功能：获取等待对话框
     */
    public static NewWaitProgressDialog getNewWaitDialog(String message, Activity activity) {
        NewWaitProgressDialog newDialog = new NewWaitProgressDialog(
                activity, R.style.MyDialog, message);
        // Not cancellable, so it stays up until the caller dismisses it.
        newDialog.setCancelable(false);
        return newDialog;
    }

    /**
     * 带动画的等待对话框
     */
    public static class NewWaitProgressDialog extends Dialog {
        private CharSequence charSequence = "处理中...";
        private TextView waitingDialogText;
        public NewWaitProgressDialog(Context context,int theme,CharSequence cs) {
            super(context, theme);
            charSequence=cs;
        }

        public NewWaitProgressDialog(Context context,CharSequence cs) {
            super(context);
            charSequence=cs;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // The layout must hold dialog_waiting_txt and an ImageView whose drawable is an
            // AnimationDrawable, or the cast below throws.
            setContentView(R.layout.view_progress_dialog_new);
            waitingDialogText=(TextView)findViewById(R.id.dialog_waiting_txt);
            ImageView imgView = (ImageView) this
                    .findViewById(R.id.dialog_waiting_img);
            AnimationDrawable animation=(AnimationDrawable) imgView.getDrawable();
            // Applies text stored by the constructor or an earlier setText now that the TextView
            // exists.
            setText(charSequence);
            animation.start();

        }

        /**
         * Always stores the text, but shows it only after onCreate and only if it is non-empty.
         * Null or "" keeps the current text.
         */
        public void setText(CharSequence cs) {
            charSequence=cs;
            if (waitingDialogText!=null) {
                if (!TextUtils.isEmpty(cs)) {
                    waitingDialogText.setText(charSequence);
                }
            }
        }
    }

}
