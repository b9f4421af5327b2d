/*
 * Hosts a screen with a toggleable icon menu and two gallery buttons, and shows a picked photo.
 * onCreate binds the views, routes the icon and menu clicks to onClick and the two buttons to
 * separate listener objects, then sets up the shared ImageLoader singleton that onActivityResult
 * later uses to display the returned photo. The menuOpen flag is shared by onClick and closeMenu,
 * which each change the menu's visibility and the flag together.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welleno.appearancetime.R;
import com.welleno.animation.MenuAnimator;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    
    private ImageView resultIv;
    private Button openSingleButton;
    private Button openMultiButton;
    
    /**
     * Builds a new animation on each call and gives its listener both this activity and the
     * clicked view.
     */
    private void animateView(final ImageView imageview){
        Animation createFadeZoomAnimation = MenuAnimator.createFadeZoomAnimation();
        createFadeZoomAnimation.setAnimationListener(new ItemAnimationListener(this, imageview));
        imageview.startAnimation(createFadeZoomAnimation);
    }

    // Hides the menu and resets its open state
    static void closeMenu(MainActivity activity) {
        // Resetting the flag matters because onClick inverts menuOpen, so leaving it true would
        // make the next menu button click hide an already hidden menu.
        MenuAnimator.hideMenu(activity.menuLayout, activity.menuBtn);
        activity.menuOpen = false;
    }
    
    RelativeLayout menuLayout;
    ImageView     menuBtn, voiceIv, photoIv, recordIv, lbsIv;
    
    boolean menuOpen = false;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1002 with result code 1000 is handled. Any other pair, including
        // RESULT_CANCELED, is ignored.
        if(requestCode == 1002 && resultCode == 1000){
            // The single photo and the list are each checked for null on their own, so either or
            // both may be present.
            PhotoInfo result = intent.getParcelableExtra("result_data");
            @SuppressWarnings("unchecked")
			List<PhotoInfo> resultList = (List<PhotoInfo>) intent.getSerializableExtra("result_list_data");
            if(result != null){
                ImageLoader.getInstance().displayImage("file:/" + result.getPhotoPath(), resultIv);
               resultUri = Uri.parse("file:/"+result.getPhotoPath()); 
            }
	        if(resultList != null){
	            // Only the count of chosen photos is shown to the user.
	            Toast.makeText(this, "选择了"+resultList.size()+"张", Toast.LENGTH_SHORT).show();
	        }
        }
	}

	Uri resultUri = null;
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        // Each of the four icons plays the same animation on itself. Ids not listed match no case
        // and do nothing.
        case R.id.voice_iv:
            animateView(voiceIv);
            break;
        case R.id.photo_iv:
            animateView(photoIv);
            break;
        case R.id.record_iv:
            animateView(recordIv);
            break;
        case R.id.lbs_iv:
            animateView(lbsIv);
            break;
        case R.id.menu_btn:
            // The flag is flipped first, so it holds the state the menu is being moved to.
            menuOpen = !menuOpen;
            if(menuOpen)
                MenuAnimator.showMenu(menuLayout, menuBtn);
             else
                MenuAnimator.hideMenu(menuLayout, menuBtn);
            break;
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        voiceIv =  (ImageView) findViewById(R.id.voice_iv);
        photoIv =  (ImageView) findViewById(R.id.photo_iv);
        recordIv =  (ImageView) findViewById(R.id.record_iv);
        lbsIv =  (ImageView) findViewById(R.id.lbs_iv);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        
        // All five menu views share this activity as their listener, so onClick tells them apart
        // by view id.
        voiceIv.setOnClickListener(this);
        photoIv.setOnClickListener(this);
        recordIv.setOnClickListener(this);
        lbsIv.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        
		resultIv = (ImageView) findViewById(R.id.iv_result);
		openSingleButton = (Button) findViewById(R.id.btn_open_gallery_single);
		openMultiButton = (Button) findViewById(R.id.btn_open_gallery_muti);
		openSingleButton.setOnClickListener(new SingleGalleryClickListener(this));
		openMultiButton.setOnClickListener(new MultiGalleryClickListener(this));
		
        // The cache directory is resolved for the given relative path and handed to the unlimited
        // disc cache below.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache"); //获取到缓存的目录地址
        // Configures the global loader with a 5 * 1024 * 1024 = 5,242,880 byte LRU memory cache
        // and MD5-hashed cache file names. It also sets last-in-first-out task order and a
        // downloader with a 30 * 1000 = 30,000 ms connect timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .a()
                .b().c()
                .d()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(5 * 1024 * 1024))
                .e().f()
                .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .g()
                .discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this, 30 * 1000))
                .h()
                .build();
        // init must run before any displayImage call, and onActivityResult relies on it having run
        // here.
        ImageLoader.getInstance().init(config);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return true;
	}
}
