// Stands in for GalleryFinal's photo picker: lists the device's photos (image files under the public
// DCIM and Pictures folders, newest first) to pick one (extra "multi" false) or several ("multi" true,
// confirmed with "确定"), or takes one with the camera (extra "camera" true). It answers with result
// code 1000: "result_data" holds the first photo (Parcelable), and for several "result_list_data"
// holds them all (an ArrayList, Serializable).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

    private final List<File> photos = new ArrayList<File>();
    private boolean multi;
    private File cameraFile;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = getIntent().getBooleanExtra("multi", false);
        if (getIntent().getBooleanExtra("camera", false)) {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dcim.mkdirs();
            cameraFile = new File(dcim, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = Uri.fromFile(cameraFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // The camera gets the file itself to write, not a media store entry made for it.
            capture.setClipData(ClipData.newRawUri("", output));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAMERA);
            return;
        }
        collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<File>(this,
                multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, photos));
        if (multi) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> chosen = new ArrayList<File>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < photos.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(photos.get(i));
                        }
                    }
                    finishWith(chosen);
                }
            });
            layout.addView(ok);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finishWith(Collections.singletonList(photos.get(position)));
                }
            });
        }
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void collectPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectPhotos(file);
            } else {
                String name = file.getName().toLowerCase();
                for (String suffix : IMAGE_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        photos.add(file);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                finishWith(Collections.singletonList(cameraFile));
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void finishWith(List<File> chosen) {
        ArrayList<PhotoInfo> infos = new ArrayList<PhotoInfo>();
        for (File file : chosen) {
            infos.add(new PhotoInfo(file.getPath()));
        }
        Intent data = new Intent();
        if (!infos.isEmpty()) {
            data.putExtra("result_data", (Parcelable) infos.get(0));
        }
        if (multi) {
            data.putExtra("result_list_data", infos);
        }
        setResult(1000, data);
        finish();
    }
}
