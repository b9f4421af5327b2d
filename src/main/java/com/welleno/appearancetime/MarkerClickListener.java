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

    MarkerClickListener(MapActivity paramMapActivity) {
        this.activity = paramMapActivity;
    }

    public final boolean onMarkerClick(Marker paramMarker) {
        // Marker titles hold the index into response.items; a non-numeric title throws
        // NumberFormatException.
        int i = Integer.valueOf(paramMarker.getTitle()).intValue();
        View localView = this.activity.getLayoutInflater().inflate(R.layout.view_dialog_show, null);
        ((TextView) localView.findViewById(R.id.textView)).setText("分析结果:" + ((Tappearance) this.activity.response.items.get(i)).getAge());
        ImageView localImageView = (ImageView) localView.findViewById(R.id.imageView);
        localImageView.setImageResource(R.anim.progress_round);
        AnimationDrawable localAnimationDrawable = (AnimationDrawable) localImageView.getDrawable();
        // The spinner starts 300 ms later, on the main thread.
        localImageView.postDelayed(new AnimationStarterTask(this, localAnimationDrawable), 300L);
        LatLng localLatLng1 = paramMarker.getPosition();
        Point localPoint = this.activity.baiduMap.getProjection().toScreenLocation(localLatLng1);
        // Shift the info window above the marker icon
        localPoint.y = (-47 + localPoint.y);
        LatLng localLatLng2 = this.activity.baiduMap.getProjection().fromScreenLocation(localPoint);
        InfoWindow localInfoWindow = new InfoWindow(localView, localLatLng2, new InfoWindowClickListener(this));
        this.activity.baiduMap.showInfoWindow(localInfoWindow);
        Tappearance localTappearance = (Tappearance) this.activity.response.items.get(i);
        String str1 = Constant.serverBase(this.activity) + localTappearance.getImgsrc();
        String str2 = localTappearance.getImgsrc().substring(1 + localTappearance.getImgsrc().indexOf("/"));
        String str4 = String.valueOf(MapActivity.getStorageDirectory(this.activity.context, "beemphoto"));
        String str3 = str4 + str2;
        // No download when the file name would resolve outside the storage folder, such as a name
        // holding "../".
        if (!isInsideFolder(str4, str3)) {
            return true;
        }
        this.activity.downloadImage(str1, str3, localInfoWindow, localImageView);
        // The click is always reported as handled.
        return true;
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The separator is added so that base
     * /sd/beemphoto rejects /sd/beemphotoX/f. An IOException counts as outside.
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
