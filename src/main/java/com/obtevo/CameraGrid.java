/*
 * Draws a rule-of-thirds grid over its own bounds: two vertical and two horizontal
 * semi-transparent white lines at one and two thirds of width and height, shown only while
 * showGrid is true. onDraw also records how much taller than wide the view is.
 */
package com.obtevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义九宫格
 */
public class CameraGrid extends View {

    private Paint mPaint;
    /**
     * Written only in onDraw and only when the view is taller than wide, so it stays 0 until such
     * a draw and keeps its last value if the view later becomes wider than tall.
     */
    private int topBannerWidth = 0; // 上下Banner宽度
    private boolean showGrid = true;

    /**
     * @param context 上下文
     */
    public CameraGrid(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs 属性
     */
    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(120);
        mPaint.setStrokeWidth(1f);
    }

    public int getTopWidth() {
        return topBannerWidth;
    }

    /**
     * 
     * 是否显示网格..
     * 
     * 
     * @return true为显示,反之false为不显示
     */
    public boolean isShowGrid() {
        return showGrid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (width < height) {
            // For a 1080 by 1920 view: 1920 - 1080 = 840.
            topBannerWidth = height - width;
        }

        if (showGrid) { // 需要，在画长宽分割线
            canvas.drawLine((width / 3), 0, (width / 3), (height), mPaint);
            canvas.drawLine(((width * 2) / 3), 0, ((width * 2) / 3), height, mPaint);
            canvas.drawLine(0, (height / 3), width, (height / 3), mPaint);
            canvas.drawLine(0, ((height * 2) / 3), width, ((height * 2) / 3), mPaint);
        }
    }

    /**
     * 
     * 设置网格线显示与隐藏..
     * 
     * 
     * @param show 是否显示
     */
    public void setShowGrid(boolean show) {
        // The flag is not followed by invalidate, so the grid appears or disappears on the next
        // redraw.
        showGrid = show;
    }
}
