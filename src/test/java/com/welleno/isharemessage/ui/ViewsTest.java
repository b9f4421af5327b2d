/*
 * Draws the app's custom views offscreen and checks their pixels. The cases are null text on
 * HandyTextView, bitmap turns in RotateImageView, rounded corners in RoundImageView and the third
 * lines of CameraGrid. draw measures and lays a view out at an exact size, then renders it into a
 * new ARGB bitmap that starts transparent, so any pixel left undrawn has alpha 0.
 */
package com.welleno.isharemessage.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obtevo.CameraGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterize for real, which getPixel and the alpha checks
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    final Application app = RuntimeEnvironment.getApplication();

    static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void handyTextViewTakesNullText() {
        HandyTextView view = new HandyTextView(app);
        view.setText("年龄");
        view.setText(null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void rotateTurnsLeftAndRightAccumulating() {
        // 20x10, red top-left quarter, blue elsewhere
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 5; y++)
                source.setPixel(x, y, Color.RED);
        RotateImageView view = new RotateImageView(app);
        view.setImageBitmap(source);

        // A right turn of 20x10 gives 10x20 and moves (x, y) to (9 - y, x), so the red pixel (1,
        // 1) lands at (8, 1).
        Bitmap right = view.rotate(RotateImageView.RotateType.RIGHT, 90);
        assertEquals(10, right.getWidth());
        assertEquals(Color.RED, right.getPixel(8, 1));
        // DEFAULT turns the already turned image 90 more, a half turn in all. That moves (x, y) to
        // (19 - x, 9 - y), so red fills the bottom-right quarter, and the result becomes the
        // view's bitmap.
        Bitmap twice = view.rotate(RotateImageView.RotateType.DEFAULT, 90);
        assertSame(twice, view.getImageViewBitmap());
        assertEquals(20, twice.getWidth());
        assertEquals(Color.RED, twice.getPixel(18, 8));
        assertEquals(Color.BLUE, twice.getPixel(1, 1));

        view.setImageBitmap(source);
        // After resetting to the source, a left turn moves (x, y) to (y, 19 - x), so red fills x
        // 0..4, y 10..19.
        Bitmap left = view.rotate(RotateImageView.RotateType.LEFT, 90);
        assertEquals(Color.RED, left.getPixel(1, 18));
        assertEquals(Color.BLUE, left.getPixel(1, 1));
    }

    @Test
    public void roundImageViewClearsCorners() {
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        RoundImageView view = new RoundImageView(app);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // With radius 12, the corner pixels fall outside the rounded outline and stay transparent,
        // while the middle of an edge and the center stay green.
        view.setImageBitmap(square, 12);
        Bitmap drawn = draw(view, 40, 40);
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        assertEquals(0, Color.alpha(drawn.getPixel(39, 39)));
        assertEquals(Color.GREEN, drawn.getPixel(20, 0));
        assertEquals(Color.GREEN, drawn.getPixel(20, 20));

        // Without a radius, the view rounds the bitmap itself, checked directly on the drawable's
        // bitmap. Its corner is mostly transparent, yet the pixel 3 in along the top is already
        // fully green.
        view.setImageBitmap(square);
        Bitmap small = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(Color.alpha(small.getPixel(0, 0)) < 128);
        assertEquals(Color.GREEN, small.getPixel(3, 0));
    }

    @Test
    public void cameraGridDrawsThirds() {
        CameraGrid grid = new CameraGrid(app);
        // At 90x120 the thirds fall at x 30 and 60 and at y 40 and 80. Lines are probed away from
        // crossings, and (15, 20) and (45, 60) sit inside cells.
        Bitmap drawn = draw(grid, 90, 120);
        for (int y : new int[]{10, 100}) {
            assertTrue(lit(drawn, 30, y) && lit(drawn, 60, y));
        }
        for (int x : new int[]{10, 80}) {
            assertTrue(lit(drawn, x, 40) && lit(drawn, x, 80));
        }
        assertEquals(0, Color.alpha(drawn.getPixel(15, 20)));
        assertEquals(0, Color.alpha(drawn.getPixel(45, 60)));
        // One third of the 90 pixel width.
        assertEquals(30, grid.getTopWidth());

        grid.setShowGrid(false);
        Bitmap empty = draw(grid, 90, 120);
        assertFalse(lit(empty, 30, 10) || lit(empty, 10, 40));
    }

    /** a one-pixel line may fall on either side of its coordinate */
    static boolean lit(Bitmap b, int x, int y) {
        // Also looks one pixel left and one pixel up, so x and y must be at least 1.
        return Color.alpha(b.getPixel(x, y)) > 0 || Color.alpha(b.getPixel(x - 1, y)) > 0
                || Color.alpha(b.getPixel(x, y - 1)) > 0;
    }
}
