// Stand-in for the Baidu map SDK's MapView: no tiles; a plain background on which it draws the markers, the
// location layer and the info window (a child view) where the Projection puts them. A drag moves the map (the
// status listener hears start, change, finish); a tap on a marker's icon goes to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws on the UI thread: no render thread to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		measureChildren(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (map.infoWindow != null) {
			View child = map.infoWindow.view;
			Point p = map.getProjection().toScreenLocation(map.infoWindow.position);
			int w = child.getMeasuredWidth();
			child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x - w / 2 + w, p.y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Marker marker : map.markers) {
			Point p = map.getProjection().toScreenLocation(marker.getPosition());
			canvas.drawBitmap(marker.icon, p.x - marker.icon.getWidth() / 2f, p.y - marker.icon.getHeight(), null);
		}
		// The accuracy, the direction and enableDirection are not drawn here; the Baidu layer
		// draws an accuracy circle and, with direction enabled, turns the icon to the heading.
		if (map.locationEnabled && map.locationData != null) {
			Point p = map.getProjection().toScreenLocation(
					new LatLng(map.locationData.latitude, map.locationData.longitude));
			BitmapDescriptor icon = map.locationConfiguration != null ? map.locationConfiguration.customMarker : null;
			if (icon != null) {
				Bitmap b = icon.bitmap;
				canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight() / 2f, null);
			} else {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(p.x, p.y, 10, paint);
				paint.setColor(0xFF2F7DF6);
				canvas.drawCircle(p.x, p.y, 7, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < touchSlop) {
				return true;
			}
			if (!dragging) {
				dragging = true;
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChangeStart(map.status);
				}
			}
			// the point under the finger stays under it: the centre moves the other way
			Point centre = new Point(Math.round(getWidth() / 2f - (e.getX() - lastX)),
					Math.round(getHeight() / 2f - (e.getY() - lastY)));
			map.status = new MapStatus(map.getProjection().fromScreenLocation(centre), map.status.zoom);
			lastX = e.getX();
			lastY = e.getY();
			requestLayout();
			invalidate();
			if (map.statusListener != null) {
				map.statusListener.onMapStatusChange(map.status);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChangeFinish(map.status);
				}
			} else {
				tap(e.getX(), e.getY());
			}
			return true;
		default:
			return true;
		}
	}

	private void tap(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			Point p = map.getProjection().toScreenLocation(marker.getPosition());
			int w = marker.icon.getWidth();
			if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - marker.icon.getHeight() && y <= p.y) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(marker);
				}
				return;
			}
		}
	}
}
