/*
 * Drives the gallery demo activity under Robolectric. Small single-colour PNGs are written into
 * the public DCIM folder so the picker has photos to list. The pick helper clicks a demo button,
 * builds the picker from the intent it started, lets a test act on the picker's list, and then
 * hands the picker's result code and intent back to the demo. The tests check that a single pick
 * shows the right colour, that a three-photo pick toasts the count, and that the menu closes once
 * an item's animation ends.
 */
package cn.finalteam.galleryfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welleno.appearancetime.R;
import com.welleno.testutil.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryDemoTest {
	/**
	 * The 16x16 image is filled with one colour, so any inner pixel, such as (8, 8), equals that
	 * colour, and lossless PNG keeps it exact.
	 */
	private static void writePng(String name, int color) throws IOException {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the picker with the demo's button, lets the user act in it, and hands its answer back. */
	private static void pick(MainActivity demo, int button, Consumer<ListView> user) {
		demo.findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
		// The demo is expected to start the picker with request code 1002.
		assertEquals(1002, started.requestCode);
		PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, started.intent).setup().get();
		user.accept((ListView) picker.findViewById(android.R.id.list));
		// The user's actions must have made the picker finish itself, or its result code and
		// intent would not yet be final.
		assertTrue(picker.isFinishing());
		shadowOf(demo).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void singlePickShowsThePhoto() throws Exception {
		writePng("red.png", Color.RED);
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Item 0 is the only photo written, so clicking it picks red.png.
		pick(demo, R.id.btn_open_gallery_single, list -> shadowOf(list).performItemClick(0));

		ImageView result = demo.findViewById(R.id.iv_result);
		// The photo is displayed asynchronously, so this polls for up to 5000 ms before checking
		// the pixel colour.
		assertTrue(Wait.until(() -> result.getDrawable() != null, 5000));
		assertEquals(Color.RED, ((BitmapDrawable) result.getDrawable()).getBitmap().getPixel(8, 8));
	}

	@Test
	public void multiPickToastsTheCount() throws Exception {
		for (int i = 0; i < 3; i++) {
			writePng("photo" + i + ".png", Color.BLUE);
		}
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

		pick(demo, R.id.btn_open_gallery_muti, list -> {
			for (int i = 0; i < 3; i++) {
				shadowOf(list).performItemClick(i);
			}
			((ViewGroup) list.getParent()).getChildAt(0).performClick();
		});

		// Three items clicked gives the count 3 in the toast text.
		assertEquals("选择了3张", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void itemAnimationEndClosesTheMenu() {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		demo.findViewById(R.id.menu_btn).performClick();
		assertTrue(demo.menuOpen);

		demo.findViewById(R.id.photo_iv).performClick();
		// Advancing the main looper by 2 seconds lets the item's animation run to its end, which
		// is what closes the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertFalse(demo.menuOpen);
		assertEquals(View.GONE, demo.menuLayout.getVisibility());
	}
}
