/*
 * ImageView that keeps the bitmap it shows, so it can return that bitmap or replace it with a
 * rotated copy.
 */
package com.welleno.isharemessage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	private Bitmap mBitmap;

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RotateImageView(Context context) {
		super(context);
	}

	public Bitmap getImageViewBitmap(){
		return mBitmap;
	}
	
	/**
	 * Needs a bitmap set first through setImageBitmap or setImageResource. The rotated copy is
	 * both shown and stored, so calls add up: LEFT at 90 twice turns the image by -180 degrees.
	 */
	public Bitmap rotate(RotateType rotateType, float rotateDegree) {
		Matrix matrix = new Matrix();
		if (rotateType.equals(RotateType.LEFT)) {
			// LEFT negates the angle; DEFAULT and RIGHT both rotate by the given positive degrees.
			matrix.setRotate(-1f * rotateDegree);
		} else {
			matrix.setRotate(rotateDegree);
		}
		Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), matrix, true);
		setImageBitmap(bitmap);
		return bitmap;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		mBitmap = bm;
		super.setImageBitmap(mBitmap);
	}
	
	@Override
	public void setImageResource(int resId) {
		mBitmap = BitmapFactory.decodeResource(getResources(), resId);
		super.setImageResource(resId);
	}

	/**左右旋转枚举类*/
	public enum RotateType {
		DEFAULT, 
		LEFT, 
		RIGHT;
	}
	
}
