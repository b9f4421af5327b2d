package com.obtevo;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.a.a.a.b;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.b.h;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.download.a;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.i;
import com.welleno.isharemessage.BeemService;

import java.io.File;

public class App extends Application {
	
	protected static App mInstance;
	
	//屏幕参数
	private DisplayMetrics displayMetrics = null;
	
	public App() {
		mInstance = this;
	}

	public static App getApp(){
		if(mInstance == null || !(mInstance instanceof App)){
			mInstance = new App();
			mInstance.onCreate();
		}
		
		return (App) mInstance;
	}
	
	/** 
     * 初始化ImageLoader 
     */  
    private void initImageLoader() {
    	//缓冲图片目录
    	File cacheDir = h.a(getApplicationContext(), "imageloader/Cache"); 
    	
        ImageLoaderConfiguration config = new i(
        		getApplicationContext())
        								.a()
        								.b()
        								.c()
        								.d()
        								.a(new com.nostra13.universalimageloader.a.b.a.b(5 * 1024 * 1024))  // 缓存图片为5M
								        .e()
								        .f()
								        .a(new c())
								        .a(QueueProcessingType.LIFO)
								        .g() 
								        .a(new b(cacheDir))       //图片缓存路径
								        .a(d_2.t()) 
								        .a(new a(getApplicationContext(), 30000)) //设置网络连接超时为30秒钟
								        .h() 
								        .i();
        ImageLoader.getInstance().init(config);  
    }  
	
    public int dp2px(float value) {
		final float scale = getScreenDensity();
		
		return (int) ((value * scale) + 0.5f);
	}

    public String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}

    public String getFilesDirPath() {
		return getFilesDir().getAbsolutePath();
	}

    public float getScreenDensity() {
		if (displayMetrics == null) {
			setDisplayMetrics(this.getResources().getDisplayMetrics());
		}
		
		return displayMetrics.density;
    }

    public int getScreenHeight() {
		if (displayMetrics == null) {
			setDisplayMetrics(this.getResources().getDisplayMetrics());
		}
		return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
		if (displayMetrics == null) {
			setDisplayMetrics(this.getResources().getDisplayMetrics());
		}
		return displayMetrics.widthPixels;
    }

    @Override
	public void onCreate() {
		super.onCreate();
		
		initImageLoader();
		
		mInstance = this;
		startService(new Intent(this, BeemService.class));
	}

    public int px2dp(float value) {
		final float scale = getScreenDensity();
		return (int) ((value / scale) + 0.5f);
	}

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}
    
}
