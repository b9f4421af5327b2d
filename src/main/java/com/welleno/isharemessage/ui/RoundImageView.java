/*
 * ImageView that passes every bitmap through PhotoUtils.toRoundCorner before display, using a
 * radius of 3 by default or a radius the caller chooses.
 */
package com.welleno.isharemessage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welleno.tools.utils.PhotoUtils;

public class RoundImageView extends ImageView{

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		Bitmap roundBitmap = PhotoUtils.toRoundCorner(bm, 3);
		super.setImageBitmap(roundBitmap);
	}
	
	/**
	 * Calls super directly and skips the overridden setImageBitmap, so the bitmap is processed
	 * only once, with the given radius.
	 */
	public void setImageBitmap(Bitmap bm, int radius){
		Bitmap roundBitmap = PhotoUtils.toRoundCorner(bm, radius);
		super.setImageBitmap(roundBitmap);
	}

}
