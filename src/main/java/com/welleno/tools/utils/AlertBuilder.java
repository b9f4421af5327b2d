/*
 * Builds a share dialog from an inflated layout that shows one message and two buttons. The caller
 * must show and dismiss it. Touching outside does not close it.
 */
package com.welleno.tools.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleno.appearancetime.R;

/**
 * 弹窗生成工具类
 */
public class AlertBuilder {
    /**
     * Does nothing; createDialog is static and needs no instance.
     */
    public AlertBuilder(Context context){

    }

    public static Dialog createDialog(Context context, String message, View.OnClickListener onClickListener){
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_share,null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(message);
        Button button_positive = view.findViewById(R.id.button_positive);
        // Both buttons share one listener, so it must tell them apart by view id. Neither click
        // closes the dialog by itself.
        button_positive.setOnClickListener(onClickListener);
        Button button_negative = view.findViewById(R.id.button_negative);
        button_negative.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The content fills the window that the loading_dialog style gives the dialog.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
