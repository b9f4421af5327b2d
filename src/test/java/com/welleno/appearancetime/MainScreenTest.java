package com.welleno.appearancetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obtevo.FileUtils;
import com.obtevo.PhotoProcessActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppStandIn;
import com.welleno.appearancetime.wxapi.WXEntryActivity;
import com.welleno.stub.AppearanceServer;
import com.welleno.stub.FaceDetectServer;
import com.welleno.testutil.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the app joins it, on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	private AppearanceServer appearance;
	private FaceDetectServer face;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets each server take any free port; baseUrl and url are read only after start.
		appearance = new AppearanceServer(0);
		appearance.start();
		face = new FaceDetectServer(0);
		face.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the URLs are stored before buildActivity runs below.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base", appearance.baseUrl())
				.putString("face_detect_url", face.url()).commit();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(24.48);
		fix.setLongitude(118.09);
		// The fix must be in place before setup, because the activity asks for a location while it
		// starts.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		face.stop();
		appearance.stop();
	}

	/** A dark picture with a skin-coloured oval in it, or one flat colour. */
	private static String writePhoto(String name, boolean withFace) throws Exception {
		// With a face, the picture is a dark blue 200x240 image with a skin-coloured oval spanning
		// (60, 50) to (140, 170); without one it is flat gray, which detection is expected not to
		// recognise.
		Bitmap photo = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(withFace ? Color.rgb(30, 40, 70) : Color.GRAY);
		if (withFace) {
			Paint skin = new Paint();
			skin.setColor(Color.rgb(224, 160, 128));
			new Canvas(photo).drawOval(60, 50, 140, 170, skin);
		}
		// mkdirs creates DCIM if it does not exist yet; the absolute path is what PhotoInfo wraps.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** Clicks a button that opens the picker and answers it as the picker does. */
	private Intent openPicker(int button, ArrayList<PhotoInfo> photos) {
		activity.findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1002, started.requestCode);
		assertEquals(PhotoPickActivity.class.getName(), started.intent.getComponent().getClassName());
		// result_data always carries the first photo, and result_list_data is added only when more
		// than one is picked, with result code 1000 as the picker's answer.
		Intent data = new Intent().putExtra("result_data", (android.os.Parcelable) photos.get(0));
		if (photos.size() > 1) {
			data.putExtra("result_list_data", (java.io.Serializable) photos);
		}
		shadowOf(activity).receiveResult(started.intent, 1000, data);
		return started.intent;
	}

	private void pick(boolean withFace) throws Exception {
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		photos.add(new PhotoInfo(writePhoto("pick.png", withFace)));
		openPicker(R.id.open_photo, photos);
		// Decoding and display are asynchronous, so this waits up to 5 s for both the bitmap field
		// and the view's drawable.
		assertTrue(Wait.until(() -> activity.bitmap != null && activity.resultView.getDrawable() != null, 5000));
	}

	private void detect() {
		activity.findViewById(R.id.iv_take_photo).performClick();
		// The progress dialog must be up right after the click, and must close within 10 s once
		// detection ends, whether it succeeds or fails.
		assertTrue(activity.dialog.isShowing());
		assertTrue(Wait.until(() -> !activity.dialog.isShowing(), 10000));
	}

	private static String texts(View view) {
		// Walks the view tree depth-first and joins every TextView's text with "|" after each; for
		// example, a title "A" and a message "B" give "A|B|", and views without text add nothing.
		if (view instanceof ViewGroup) {
			StringBuilder all = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
			return all.toString();
		}
		return view instanceof TextView ? ((TextView) view).getText() + "|" : "";
	}

	private static String latestDialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Asserting that the dialog is showing first keeps a stale, dismissed dialog from passing
		// the text check.
		assertTrue(dialog.isShowing());
		return texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void mainScreenOpensWithMenuTipAndLocation() {
		assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
		assertEquals(View.GONE, activity.menuLayout.getVisibility());
		assertTrue(activity.tipView.getText().length() > 0);
		// The location arrives asynchronously, so the latitude is polled until it equals the
		// preset fix exactly.
		assertTrue(Wait.until(() -> activity.latitude == 24.48, 3000));
		assertEquals(118.09, activity.longitude, 0);
		// once the screen is destroyed, its location client no longer updates it
		controller.destroy();
		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(25.0);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, moved);
		// Advancing the main looper by 31 s lets any delayed work posted there run before the
		// latitude is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(24.48, activity.latitude, 0);
	}

	@Test
	public void galleryPickShowsThePhotoAndCountsSeveral() throws Exception {
		pick(true);
		ArrayList<PhotoInfo> three = new ArrayList<PhotoInfo>();
		for (int i = 0; i < 3; i++) {
			three.add(new PhotoInfo(writePhoto("p" + i + ".png", false)));
		}
		openPicker(R.id.open_photo, three);
		// Three photos go into result_list_data, so the activity toasts the count 3.
		assertEquals("选择了3张", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraShotIsShown() throws Exception {
		activity.findViewById(R.id.open_camera).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, started.intent).setup().get();
		// The picker itself starts a capture activity, and the Uri in its "output" extra names the
		// file the shot must be placed at.
		ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
		File shot = new File(((android.net.Uri) capture.intent.getParcelableExtra("output")).getPath());
		// The photo is moved to the output path before the capture result is delivered, as a
		// camera would leave it.
		new File(writePhoto("shot.png", true)).renameTo(shot);
		// RESULT_OK with no data: the picker has to read the shot from the output path alone.
		shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(Wait.until(() -> activity.bitmap != null, 5000));
		assertEquals(shot.getAbsolutePath(), activity.photoPath);
	}

	@Test
	public void detectionDrawsSavesUploadsAndOffersSharing() throws Exception {
		pick(true);
		Bitmap picked = activity.bitmap;
		detect();
		assertEquals("检测到 1张 脸 ", activity.tipView.getText().toString());
		// Detection replaces the picked bitmap with a new one, and the result view must show
		// exactly that new bitmap.
		assertTrue(activity.bitmap != picked);
		assertSame(activity.bitmap, ((android.graphics.drawable.BitmapDrawable) activity.resultView.getDrawable()).getBitmap());
		File saved = new File(activity.photoUri.getPath());
		// The detected photo is saved as a file under the photo saved path that FileUtils reports.
		assertTrue(saved.exists() && saved.getParent().equals(FileUtils.getInst().getPhotoSavedPath()));
		// The detected photo and its fields reach the appearance server
		assertTrue(Wait.until(() -> appearance.uploads().size() == 1, 5000));
		AppearanceServer.Upload upload = appearance.uploads().get(0);
		// The upload carries the age shown by the activity, the latitude from the preset fix as
		// the string "24.48", and a file of the same byte length as the saved photo.
		assertEquals(activity.ageValue, upload.fields.get("age"));
		assertEquals("24.48", upload.fields.get("latitude"));
		assertEquals(saved.length(), upload.file.length);
		// The share list; item 1 sends the photo to the timeline, WeChat answers
		assertTrue(activity.alertDialog.isShowing());
		ListView items = (ListView) activity.alertDialog.findViewById(R.id.textViewDialog);
		assertEquals("分享到微信朋友圈", items.getAdapter().getItem(1));
		// Clicks list position 1 with id 1 and a null view, which the item click listener receives
		// as is.
		items.performItemClick(null, 1, 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAppStandIn.lastRequest()).scene);
		Intent answer = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("亲，分享成功了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatAnswersAreToasted() {
		// Codes and expected toasts are paired by index; 7 is not a code the app handles, so it
		// falls to errcode_unknown.
		int[] codes = { -2, -4, 7 };
		String[] toasts = { "取消分享", "认证失败", "errcode_unknown" };
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		for (int i = 0; i < codes.length; i++) {
			WXAppStandIn.answerNextWith(codes[i]);
			api.sendReq(new SendMessageToWX.Req());
			Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void detectionWithoutPhotoFaceOrServerSaysSo() throws Exception {
		activity.findViewById(R.id.iv_take_photo).performClick();
		// Before any photo is picked, detection is not started; a dialog asks the user to take or
		// choose a photo first.
		assertTrue(latestDialogText().contains("请先拍照或选择照片，然后就可以测脸龄了!"));

		pick(false);
		detect();
		assertTrue(latestDialogText().contains("识别不出来"));
		// When no face is found there is no age and nothing is uploaded.
		assertEquals(null, activity.ageValue);
		assertEquals(0, appearance.uploads().size());

		// With the face server stopped, the request fails, but detect still needs the dialog to
		// open and close before the toast is checked.
		face.stop();
		detect();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检测失败"));
	}

	@Test
	public void labelIsDrawnOnTheDetectedPhotoAndSaved() throws Exception {
		activity.findViewById(R.id.label).performClick();
		// Labelling before any detection only shows a dialog whose text includes the labelling
		// prompt.
		assertTrue(latestDialogText().contains("给照片贴标签"));

		pick(true);
		detect();
		activity.findViewById(R.id.label).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// After detection, the label button starts the process screen with request code 1003.
		assertEquals(1003, started.requestCode);
		PhotoProcessActivity process = Robolectric.buildActivity(PhotoProcessActivity.class, started.intent).setup().get();
		((EditText) process.findViewById(R.id.process_label)).setText("me");
		process.findViewById(R.id.process_save).performClick();
		assertTrue(process.isFinishing());
		// Saving finishes the process screen with a result whose data Uri points to the labelled
		// file, which must sit under the photo saved path.
		File labelled = new File(shadowOf(process).getResultIntent().getData().getPath());
		assertTrue(labelled.exists() && labelled.getParent().equals(FileUtils.getInst().getPhotoSavedPath()));
	}

	@Test
	public void menuItemsCloseTheMenuAndLbsOpensTheMap() {
		// Waits for a non-zero latitude so that the map intent started below carries the fix.
		assertTrue(Wait.until(() -> activity.latitude != 0, 3000));
		activity.menuButton.performClick();
		assertTrue(activity.menuOpen);
		assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
		activity.lbsView.performClick();
		// Advancing the main looper by 2 s lets the menu's closing animation finish before
		// menuOpen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.menuOpen);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The fix travels to MapActivity in the lat and longt extras.
		assertEquals(24.48, map.getDoubleExtra("lat", 0), 0);
		assertEquals(118.09, map.getDoubleExtra("longt", 0), 0);
	}

	@Test
	public void aboutPageAndBack() {
		activity.findViewById(R.id.iv_back).performClick();
		// The back button finishes the main screen and opens the about page, whose own back button
		// finishes it and starts MainActivity again.
		assertTrue(activity.isFinishing());
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		page.findViewById(R.id.about_back).performClick();
		assertTrue(page.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
