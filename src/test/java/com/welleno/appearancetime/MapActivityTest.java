package com.welleno.appearancetime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.welleno.stub.AppearanceServer;
import com.welleno.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {
    // P and a point 1 km east of it; Q is 6 km north of P
    static final double LAT = 30.5, LNG = 114.3, EAST = LNG + 0.01044, Q = LAT + 0.054;
    AppearanceServer server;
    ActivityController<MapActivity> controller;
    MapActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AppearanceServer(0);
        server.start();
        // The server URL must be committed before open builds the activity, which reads it on
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_base", server.baseUrl()).commit();
        add(LAT, LNG, "23", Color.RED);
        add(LAT, EAST, "35", Color.GREEN);
        add(Q, LNG, "41", Color.BLUE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void add(double lat, double lng, String age, Color color) throws Exception {
        // JPEG is lossy, so the tests check colour channels against ranges rather than exact
        // values.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        server.add(Map.of("latitude", "" + lat, "longitude", "" + lng, "age", age, "gender", "Male"), out.toByteArray());
    }

    void open(Intent intent) {
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Taps the map just above the point (marker icons stand on their point); the info window's text or null. */
    String tap(double lat, double lng) {
        // The map projection converts the point to screen pixels for the current camera, so a tap
        // lands on the marker wherever the map is centred.
        Point p = activity.baiduMap.getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        // A down and an up at the same spot 50 ms apart make a click on the map view.
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        // The info window's text view exists inside the map view only while a window is open, so
        // null means no window was shown.
        TextView text = activity.mapView.findViewById(R.id.textView);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until a tap at the point shows an info window, then until its photo is loaded; its centre pixel. */
    int photoAt(double lat, double lng, String age) {
        // Taps are retried for up to 10 s, because markers exist only after the server's response
        // has arrived and been marked.
        assertTrue(Wait.until(() -> ("分析结果:" + age).equals(tap(lat, lng)), 10000));
        ImageView image = activity.mapView.findViewById(R.id.imageView);
        assertTrue(Wait.until(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel avoids any edge artefacts from JPEG compression or scaling.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    void move(double lat, double lng) {
        activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    @Test
    public void nearbyResultsAreMarkedAndATapShowsThatItemsAgeAndPhoto() throws Exception {
        open(new Intent().putExtra("lat", LAT).putExtra("longt", LNG));
        assertTrue(Wait.until(() -> activity.response != null, 10000));
        for (Tappearance item : activity.response.items) {
            item.setImg("appearance_photos/" + item.getImg()); // an item's text with another folder than its imgsrc
        }
        int green = photoAt(LAT, EAST, "35");
        // In an ARGB int, >> 8 & 0xFF is green and >> 16 & 0xFF is red, so this checks a strongly
        // green photo.
        assertTrue((green >> 8 & 0xFF) > 200 && (green >> 16 & 0xFF) < 60);
        // a tap's spinner starts 300 ms later on the main thread, not while the test holds that thread
        assertTrue(Wait.until(() -> "分析结果:23".equals(tap(LAT, LNG)), 10000));
        AnimationDrawable spinner = (AnimationDrawable) ((ImageView) activity.mapView.findViewById(R.id.imageView)).getDrawable();
        // Real sleep does not advance the paused main looper's clock, so the spinner's delayed
        // start has not run yet.
        Thread.sleep(500);
        assertFalse(spinner.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(spinner.isRunning());
        int red = photoAt(LAT, LNG, "23");
        assertTrue((red >> 16 & 0xFF) > 200 && (red >> 8 & 0xFF) < 60);
        // Only P's and the eastern item are loaded; Q, 6 km north, is beyond range.
        assertEquals(2, activity.response.items.size());
    }

    @Test
    public void movingTheMapReloadsOnlyFromFiveKilometres() {
        open(new Intent().putExtra("lat", LAT).putExtra("longt", LNG));
        assertTrue(Wait.until(() -> activity.response != null, 10000));
        // busiCount counts the server's item requests, so later counts show whether a map move
        // caused a reload.
        int asked = server.busiCount();
        // Moves of 4 km and 4.99 km stay under the 5 km reload distance.
        move(LAT + 0.036, LNG); // 4 km
        move(LAT + 0.0449, LNG); // 4.99 km
        // The 500 ms wait gives any reload the two moves might trigger time to reach the server.
        Wait.until(() -> false, 500);
        assertEquals(asked, server.busiCount());
        move(LAT + 0.0454, LNG); // 5.05 km: Q's item is 1 km from there, P's 5.05 km
        photoAt(Q, LNG, "41");
        // Exactly one new request, after which only Q's item is within range.
        assertEquals(asked + 1, server.busiCount());
        assertEquals(1, activity.response.items.size());
    }

    @Test
    public void withoutAPointTheFirstFixCentresTheMapAndLoadsAroundIt() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Q);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        // The fix is set before open, so that it is the first one the activity receives.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // With no lat or longt extras, the centre must come from the location fix.
        open(new Intent());
        photoAt(Q, LNG, "41");
        Point centre = activity.baiduMap.getProjection().toScreenLocation(new LatLng(Q, LNG));
        // The fix's point projecting to the view's exact centre shows that the first fix centred
        // the map.
        assertEquals(activity.mapView.getWidth() / 2, centre.x);
        assertEquals(activity.mapView.getHeight() / 2, centre.y);
        // once the screen is closed, the location client tells no one of its fixes
        boolean[] heard = {false};
        activity.locationClient.registerLocationListener(location -> heard[0] = true);
        controller.destroy();
        // Advancing the main looper by 2 s gives any pending fix a chance to be dispatched to the
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(heard[0]);
    }
}
