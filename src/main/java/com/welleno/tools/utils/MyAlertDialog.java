/*
 * A themed dialog with a title, an optional item list, an optional custom view and up to two
 * buttons. Setters only store fields. onCreate inflates the layout, hides buttons per buttonNums
 * and inserts the custom view. onStart runs on each show and applies list visibility, items, title
 * and button texts, so changes between shows appear. A button click reports to MyDialogListener
 * and then dismisses the dialog.
 */
package com.welleno.tools.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleno.appearancetime.R;

/**
 * Dialog的布局文件实现
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener,
        ConstValuesLib {
    /**
     * Set through setView before the first show; onCreate then replaces the container's children
     * with it.
     */
    View view = null;
    Button btn_confirm;
    Button btn_cancel;
    /**
     * Values for buttonNums. They choose which buttons onCreate hides.
     */
    public final static int ButtonCancle = 0;
    public final static int ButtonConfirm = 1;
    public final static int ButtonBoth = 2;
    public final static int ButtonNone = 3;
    ViewGroup container;
    /**
     * Kept only by the one-argument constructor; the others overwrite it.
     */
    int buttonNums = ButtonBoth;// 显示两个按钮的Dialog
    ListAdapter mAdapter;
    TextView tx_title;
    ListView listview;
    /**
     * When false, onStart hides the list view.
     */
    boolean visiable = true;
    String title = "";
    MyDialogListener listener;
    /**
     * Empty means keep the layout's text. These must not be null, because onStart calls equals on
     * them.
     */
    String posiBtnMsg = "";
    String negaBtnMsg = "";
    private String msg = null;
    String[] itemList;
    AdapterView.OnItemClickListener contentListener;
    Activity activity;
    private TextView textViewDialog;
    private View lineSeperator;

    public MyAlertDialog(Activity context, int theme,
                         MyDialogListener listener, int buttonNums) {
        super(context, theme);
        this.activity = context;
        this.listener = listener;
        this.buttonNums = buttonNums;
    }


    /**
     * Same as the first constructor, but it also takes the items so setItems is not needed.
     */
    public MyAlertDialog(Activity context, int theme,
                         MyDialogListener listener, int buttonNums,String[] itemList) {
        super(context, theme);
        this.activity = context;
        this.listener = listener;
        this.buttonNums = buttonNums;
        this.itemList = itemList;

    }


    public void setItems(String[] item) {
        this.itemList = item;
    }




    /**
     * No listener, so buttons only dismiss. Uses the default theme and buttonNums ButtonBoth.
     */
    public MyAlertDialog(Activity context) {
        super(context);
        this.activity = context;

    }

    /**
     * Tapping confirm calls onPositiveClick, tapping cancel calls onNegativeClick, and then the
     * dialog dismisses. Other views such as the container only dismiss. The isShowing check avoids
     * a second dismiss if the listener already closed it.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.btn_confirm) {
                if (listener != null)
                    listener.onPositiveClick(MyAlertDialog.this, v);
            } else if (v.getId() == R.id.btn_cancel) {
                if (listener != null)
                    listener.onNegativeClick(MyAlertDialog.this, v);
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up below, or the calls on them throw.
        setContentView(R.layout.myalertdialoglist);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        container = (ViewGroup)findViewById(R.id.rl_container);
        lineSeperator = findViewById(R.id.dialog_btn_line_seperator);


        /*******************以下根据按钮数量调整按钮的显示************************/
        if (buttonNums == ButtonConfirm) {
            btn_cancel.setVisibility(View.GONE);
            lineSeperator.setVisibility(View.GONE);
            btn_confirm.setText(R.string.btn_cancel);
            btn_confirm
                    .setBackgroundResource(R.drawable.common_res_alertdialog_full_btn_selector);
        } else if (buttonNums == ButtonCancle) {
            btn_confirm.setVisibility(View.GONE);
            lineSeperator.setVisibility(View.GONE);
            btn_cancel
                    .setBackgroundResource(R.drawable.common_res_alertdialog_full_btn_selector);
        } else if (buttonNums == ButtonNone) {
            btn_confirm.setVisibility(View.GONE);
            btn_cancel
                    .setBackgroundResource(R.drawable.common_res_base_alertdialog_full_btn_bg_norrmal);
        }


        if (view != null) {
            // Clears the layout's default content first. The custom view then fills the width and
            // wraps its height.
            container.removeAllViews();
            RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            container.addView(view, params);
        }

        listview = (ListView) findViewById(R.id.textViewDialog);
        tx_title = (TextView) findViewById(R.id.txt_str_prompt);
        // Tapping the content area reaches onClick and so closes the dialog.
        container.setOnClickListener(this);
        // A null or empty array leaves the list without an adapter.
        if (itemList != null && !(itemList.length == 0)) {
            mAdapter = new ArrayAdapter<String>(activity, R.layout.listitem,
                    itemList);
            listview.setAdapter(mAdapter);
            if (contentListener != null) {
                listview.setOnItemClickListener(contentListener);
            }
        }

    }

    @Override
    protected void onStart() {
        if (!visiable)
            listview.setVisibility(View.GONE);
        container.setOnClickListener(this);
        // Rebuilt on every show, so items set after the first show appear. A later null or empty
        // array keeps the old adapter.
        if (itemList != null && !(itemList.length == 0)) {
            mAdapter = new ArrayAdapter<String>(activity, R.layout.listitem,
                    itemList);
            listview.setAdapter(mAdapter);
            if (contentListener != null) {
                listview.setOnItemClickListener(contentListener);
            }
        }
        // A null or empty title keeps the layout's title.
        if (title != null && !title.equals(""))
            tx_title.setText(title);
        if (!posiBtnMsg.equals("")) {
            btn_confirm.setText(posiBtnMsg);
        }
        if (!negaBtnMsg.equals("")) {
            btn_cancel.setText(negaBtnMsg);
        }
        super.onStart();
    }

    public void setContentListener(
            AdapterView.OnItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setMsgViewVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    /**
     * 设置取消按钮文字
     */
    public void setNegaBtnMsg(String msg) {
        this.negaBtnMsg = msg;
    }

    /**
     * 设置确定按钮文字
     */
    public void setPosiBtnMsg(String msg) {
        this.posiBtnMsg = msg;
    }

    /**
     * 设置标题
     */
    public void setTitleTxt(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Does nothing while the owning activity is finishing, so no window is added for a closing
     * activity.
     */
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * 按钮事件的接口
     */
    public interface MyDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

}
