/*
 * Loads a bitmap from a file path, and makes a rounded-corner copy of a bitmap. The copy is made
 * by drawing an opaque rounded rectangle on a new ARGB_8888 canvas of the same size, then
 * compositing the source over it, so that pixels outside the corners stay transparent.
 */
package com.welleno.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理工具类
 */
public class PhotoUtils {

    /**
     * 从文件读取图片
     */
    public static Bitmap getBitmapFromFile(String path) {
        // BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded, so
        // callers must check the result.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 生成圆角图片，圆角外的部分透明
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the destination is already opaque, so the rounded
        // rectangle must be drawn before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
