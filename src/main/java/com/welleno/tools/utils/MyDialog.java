/*
 * Builds a message dialog from the mydialog layout. The constructor stores the listener and button
 * mode, onCreate finds the views and hides buttons according to the mode, and onStart copies the
 * stored title and message into the views. A button press goes to MyDialogListener, and then the
 * dialog closes itself unless the listener already did.
 */
package com.welleno.tools.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welleno.appearancetime.R;

/**
 * 显示一段消息的Dialog，按钮规则同MyAlertDialog
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    Button btn_confirm;
    Button btn_cancel;
    /**
     * Compared in onCreate with MyAlertDialog's button constants; any value other than
     * ButtonConfirm, ButtonCancle or ButtonNone leaves both buttons shown.
     */
    int buttonNums = MyAlertDialog.ButtonBoth;// 显示两个按钮的Dialog
    TextView tx_title;
    TextView tx_msg;
    String title = "";
    CharSequence msg = "";
    MyDialogListener listener;
    private View lineSeperator;

    public MyDialog(Activity context, int theme,
                    MyDialogListener listener, int buttonNums) {
        super(context, theme);
        this.listener = listener;
        this.buttonNums = buttonNums;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a press only closes the dialog; views other than the two buttons reach
        // no callback.
        if (listener != null) {
            if (v.getId() == R.id.btn_confirm) {
                listener.onPositiveClick(MyDialog.this, v);
            } else if (v.getId() == R.id.btn_cancel) {
                listener.onNegativeClick(MyDialog.this, v);
            }
        }
        // The isShowing check lets a listener dismiss the dialog itself, as
        // NoPhotoToLabelDialogListener does, without a second dismiss here.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        lineSeperator = findViewById(R.id.dialog_btn_line_seperator);
        tx_title = (TextView) findViewById(R.id.txt_str_prompt);
        tx_msg = (TextView) findViewById(R.id.textViewDialog);

        /*******************以下根据按钮数量调整按钮的显示************************/
        if (buttonNums == MyAlertDialog.ButtonConfirm) {
            // ButtonConfirm hides the cancel button and the separator and gives the confirm button
            // the full-width background; ButtonCancle does the mirror image for cancel.
            btn_cancel.setVisibility(View.GONE);
            lineSeperator.setVisibility(View.GONE);
            btn_confirm.setText(R.string.btn_cancel);
            btn_confirm
                    .setBackgroundResource(R.drawable.common_res_alertdialog_full_btn_selector);
        } else if (buttonNums == MyAlertDialog.ButtonCancle) {
            btn_confirm.setVisibility(View.GONE);
            lineSeperator.setVisibility(View.GONE);
            btn_cancel
                    .setBackgroundResource(R.drawable.common_res_alertdialog_full_btn_selector);
        } else if (buttonNums == MyAlertDialog.ButtonNone) {
            // ButtonNone hides only the confirm button, so the separator stays visible, and cancel
            // gets the normal full background.
            btn_confirm.setVisibility(View.GONE);
            btn_cancel
                    .setBackgroundResource(R.drawable.common_res_base_alertdialog_full_btn_bg_norrmal);
        }
    }

    @Override
    protected void onStart() {
        // A null or empty title leaves the layout's own title text in place, while the message is
        // always written, even when it is empty.
        if (title != null && !title.equals(""))
            tx_title.setText(title);
        tx_msg.setText(msg);
        super.onStart();
    }

    /**
     * 设置消息内容
     */
    public void setMessage(CharSequence msg) {
        // Only stored here: the text reaches the view in onStart, so it has to be set before show
        // for that showing to display it.
        this.msg = msg;
    }

    /**
     * 设置标题
     */
    public void setTitleTxt(String title) {
        // Like setMessage, this takes effect at the next onStart.
        this.title = title;
    }

    /**
     * 按钮事件的接口
     */
    public interface MyDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

}
