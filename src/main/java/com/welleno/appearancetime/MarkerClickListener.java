/*
 * Handles a marker tap for the item whose index is stored in the marker's title. It shows an info
 * window with that item's analysis result and a spinner, placed 47 px above the marker. It then
 * downloads the item's image into local storage, but only when the target path resolves inside
 * that folder.
 */
package com.welleno.appearancetime;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.IOException;

final class MarkerClickListener implements OnMarkerClickListener {
    final MapActivity activity;

    MarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    public final boolean onMarkerClick(Marker marker) {
        // The title must parse as an int; it indexes response.items.
        int index = Integer.valueOf(marker.getTitle()).intValue();
        View view = this.activity.getLayoutInflater().inflate(R.layout.view_dialog_show, null);
        ((TextView) view.findViewById(R.id.textView)).setText("分析结果:" + this.activity.response.items.get(index).getAge());
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(R.anim.progress_round);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getDrawable();
        // The spinner starts 300 ms later, on the main thread.
        imageView.postDelayed(new AnimationStarterTask(this, spinner), 300L);
        LatLng position = marker.getPosition();
        // Converts the position to screen pixels, moves it up 47 px (screen y grows downward), and
        // converts it back, so the offset stays fixed in pixels at any zoom.
        Point point = this.activity.baiduMap.getProjection().toScreenLocation(position);
        // Shift the info window above the marker icon
        point.y = (-47 + point.y);
        LatLng windowPosition = this.activity.baiduMap.getProjection().fromScreenLocation(point);
        InfoWindow infoWindow = new InfoWindow(view, windowPosition, new InfoWindowClickListener(this));
        this.activity.baiduMap.showInfoWindow(infoWindow);
        Tappearance appearance = this.activity.response.items.get(index);
        String url = Constant.serverBase(this.activity) + appearance.getImgsrc();
        // Takes the text after the first '/': "/photos/a.jpg" gives "photos/a.jpg". With no slash,
        // indexOf returns -1 and the whole string is kept.
        String fileName = appearance.getImgsrc().substring(1 + appearance.getImgsrc().indexOf("/"));
        String folder = String.valueOf(MapActivity.getStorageDirectory(this.activity.context, "beemphoto"));
        String path = folder + fileName;
        // A name containing ".." could resolve outside the folder. The download is then skipped,
        // but the tap is still consumed.
        if (!isInsideFolder(folder, path)) {
            return true;
        }
        this.activity.downloadImage(url, path, infoWindow, imageView);
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The added separator stops "/x/beemphoto2" from
     * matching the base "/x/beemphoto". An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
