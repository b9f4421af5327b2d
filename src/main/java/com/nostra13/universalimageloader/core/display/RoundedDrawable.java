/*
 * Draws a bitmap as a rounded rectangle by painting with a clamped BitmapShader rather than
 * drawing the bitmap itself. The constructor fixes the source rectangle inside the bitmap.
 * onBoundsChange must run before draw, because it sets drawRect and points the shader matrix from
 * that source onto the current bounds. Until then drawRect is empty.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图形渲染器
 */
public final class RoundedDrawable extends Drawable {
    protected final float cornerRadius;
    protected final int margin;

    protected final RectF bitmapRect;

    // Bitmap的着色器
    protected final BitmapShader bitmapShader;
    // 绘图
    protected final Paint paint;

    // 绘图矩形
    protected final RectF drawRect = new RectF();

    public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;

        // 使用bitmap作为着色的图片
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Bitmap 矩形
        bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);

        paint.setShader(bitmapShader);
        // 位图滤波
        paint.setFilterBitmap(true);
        // 位图抖动
        paint.setDither(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        // 用圆角矩形画
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // drawRect starts at 0 rather than bounds.left and is inset on both sides. With margin 5,
        // bounds 200x100 give 5,5 to 195,95, so each side shrinks by twice the margin.
        drawRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

        Matrix shaderMatrix = new Matrix();
        // bitmapRect 转换到 drawRect
        shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
