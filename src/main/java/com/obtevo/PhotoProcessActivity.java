/*
 * onCreate loads the bitmap from the intent's data path and wires up the save button. onClick
 * draws the label and writes the file, then either finishes with RESULT_OK or, if the write fails,
 * shows a toast and stays open.
 */
package com.obtevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welleno.appearancetime.R;
import com.welleno.tools.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Shows the photo it is given, draws the label the user types onto a copy, saves the copy under
 * the saved-photos folder and returns its Uri.
 */
public class PhotoProcessActivity extends Activity implements View.OnClickListener {

	/**
	 * Never drawn on; each save labels a fresh copy, so saving twice does not stack labels on top
	 * of each other.
	 */
	private Bitmap photo;
	private EditText labelText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_process);
		String path = getIntent().getData().getPath();
		// "file:/" + path Uris lose their first segment: map /emulated/0 back to external storage
		if (path.startsWith("/emulated/0")) {
			path = path.replace("/emulated/0", "" + Environment.getExternalStorageDirectory());
		}
		photo = PhotoUtils.getBitmapFromFile(path);
		((ImageView) findViewById(R.id.process_photo)).setImageBitmap(photo);
		labelText = (EditText) findViewById(R.id.process_label);
		findViewById(R.id.process_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A mutable ARGB_8888 copy, because Canvas needs a mutable bitmap and the shown photo must
		// stay unlabelled.
		Bitmap labelled = photo.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(labelled);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
		// The text size is one twelfth of the image height, but never below 16 px: a 600 px tall
		// photo gets 50, a 120 px one gets 16.
		paint.setTextSize(Math.max(16, labelled.getHeight() / 12));
		// The baseline sits 10 px above the bottom edge and the text starts 10 px from the left.
		canvas.drawText(labelText.getText().toString(), 10, labelled.getHeight() - 10, paint);
		// The file name carries the save time to the second.
		File file = new File(FileUtils.getInst().getPhotoSavedPath(), "label_" + TimeUtils.dtFormat(new Date(), "yyyyMMddHHmmss") + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			labelled.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}
}
