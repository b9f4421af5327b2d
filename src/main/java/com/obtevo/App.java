/*
 * Application subclass that records itself in a static instance, sets up the image loader and
 * starts BeemService when the platform calls onCreate, and caches display metrics for the
 * screen-size getters and dp/px conversion. getApp returns the recorded instance, creating one and
 * calling onCreate by hand if none exists yet.
 */
package com.obtevo;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
    	File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache"); 
    	
        // Sets a 5 MB (5 * 1024 * 1024 bytes) LRU memory cache, MD5-hashed disc file names, LIFO
        // task order so the newest requests load first, and a 30000 ms timeout passed to
        // BaseImageDownloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
        		getApplicationContext())
        								.a()
        								.b()
        								.c()
        								.d()
        								.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(5 * 1024 * 1024))  // 缓存图片为5M
								        .e()
								        .f()
								        .discCacheFileNameGenerator(new Md5FileNameGenerator())
								        .tasksProcessingOrder(QueueProcessingType.LIFO)
								        .g() 
								        .discCache(new UnlimitedDiscCache(cacheDir))       //图片缓存路径
								        .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) 
								        .imageDownloader(new BaseImageDownloader(getApplicationContext(), 30000)) //设置网络连接超时为30秒钟
								        .h() 
								        .build();
        // ImageLoader is a process-wide singleton, so this must run before any image is displayed;
        // onCreate calls it first.
        ImageLoader.getInstance().init(config);  
    }  
	
    public int dp2px(float value) {
		final float scale = getScreenDensity();
		
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) ((value * scale) + 0.5f);
	}

    public String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}

    public String getFilesDirPath() {
		return getFilesDir().getAbsolutePath();
	}

    public float getScreenDensity() {
		// The first DisplayMetrics obtained is kept and shared by all three getters until
		// setDisplayMetrics replaces it.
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
		// Same rounding as dp2px: 17 px at density 1.5 gives 11.33 + 0.5, truncated to 11.
		return (int) ((value / scale) + 0.5f);
	}

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}
    
}
