/*
 * Main screen for picking a photo, running face detection on it, drawing a box and an
 * age-and-gender badge over each face, saving the marked-up picture, and sharing it to WeChat or
 * uploading it with device and location details. onCreate wires the views, starts repeating Baidu
 * location fixes and configures the global image loader. onActivityResult records the chosen
 * photo's path and starts an asynchronous load. Shared state lives in instance fields: bitmap must
 * be set before the detect button works, and photoUri before labeling or sharing. drawFaceResult
 * fills ageValue, genderValue and ageRange and replaces bitmap and photoUri with the annotated
 * copy.
 */
package com.welleno.appearancetime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obtevo.FileUtils;
import com.obtevo.ImageUtils;
import com.obtevo.PhotoProcessActivity;
import com.obtevo.TimeUtils;
import com.example.android.bitmapfun.util.AsyncTask;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welleno.animation.MenuAnimator;
import com.welleno.tools.utils.DialogUtil;
import com.welleno.tools.utils.MyAlertDialog;
import com.welleno.tools.utils.PhotoUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Static, so a single pool of seven threads is shared by every instance of this activity.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(7);
	/**
	 * Every task kept here that is not already cancelled is cancelled in onDestroy, and then the
	 * list is cleared.
	 */
	protected List<AsyncTask<Integer, Integer, Integer>> tasks = new ArrayList<AsyncTask<Integer, Integer, Integer>>();
	private IWXAPI wxApi;
	RelativeLayout menuLayout;
	ImageView voiceView, photoView, recordView, lbsView, menuButton;
	private ImageButton openCameraButton, openPhotoButton, labelButton;
	com.lidroid.xutils.HttpUtils httpUtils;
	private ImageView aboutView;
	BDLocationListener locationListener;
	LocationClient client;
	MyAlertDialog alertDialog;
	/**
	 * Toggled by the menu button and reset by closeMenu, so it matches whether the slide menu is
	 * on screen.
	 */
	boolean menuOpen = false;
	Canvas canvas;
	Paint paint;
	HttpHandler httpHandler;
	/**
	 * Detection runs on this bitmap, and drawFaceResult replaces it with the annotated copy. It is
	 * recycled and nulled in onDestroy.
	 */
	Bitmap bitmap = null;

	TextView tipView,ageView;
	/**
	 * Taken from the last face in the detection result. ageValue is reset to null when no face is
	 * found or the JSON cannot be read.
	 */
	String genderValue = "", ageValue,ageRange;//测得的性别和年龄
	ImageView resultView;
	private ImageView takePhotoView;
	Dialog dialog;
	float density;//屏幕密度
	/**
	 * uploadPhoto sends these as they are. They stay 0 and empty until something assigns them.
	 */
	double latitude = 0, longitude = 0;
	String geolocation = "";
	/**
	 * Share choices, in the same order as the flag values of shareToWeChat: index 0 is the chat
	 * option, index 1 the timeline.
	 */
	ArrayList labels = new ArrayList();

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_goodmain );
		// The same app ID goes to createWXAPI and registerApp. shareToWeChat sends through this
		// registered instance.
		wxApi = WXAPIFactory.createWXAPI( this, "YOUR_WECHAT_APP_ID" );

		wxApi.registerApp( "YOUR_WECHAT_APP_ID" );

		labels.add( "发送给微信好友" );
		labels.add( "分享到微信朋友圈" );

		menuLayout = (RelativeLayout)findViewById( R.id.menu_layout );
		voiceView = (ImageView)findViewById( R.id.voice_iv );
		photoView = (ImageView)findViewById( R.id.photo_iv );
		recordView = (ImageView)findViewById( R.id.record_iv );
		lbsView = (ImageView)findViewById( R.id.lbs_iv );
		menuButton = (ImageView)findViewById( R.id.menu_btn );
		voiceView.setOnClickListener( this );
		photoView.setOnClickListener( this );
		recordView.setOnClickListener( this );
		lbsView.setOnClickListener( this );
		menuButton.setOnClickListener( this );

		aboutView = (ImageView)findViewById( R.id.iv_back );
		aboutView.setOnClickListener( this );
		// The listener gets both this activity and the client. The client must receive its options
		// through setLocOption before start() is called.
		client = new LocationClient( this );
		locationListener = new MainLocationListener( this,client );
		client.registerLocationListener( locationListener );

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps( true );// 打开gps

		// 设置返回的定位结果坐标系
		option.setCoorType( "bd09ll" );
		// 设置连续定位请求的间隔
		option.setScanSpan( 30000 );
		// The options ask for GPS, bd09ll latitude/longitude results and a repeat fix every 30000
		// ms, so every 30 seconds until stop() in onDestroy.
		client.setLocOption( option );
		client.start();
		tipView = (TextView)findViewById( R.id.tip );
		resultView = (ImageView)findViewById( R.id.iv_result );
		openPhotoButton = (ImageButton)findViewById( R.id.open_photo );
		openCameraButton = (ImageButton)findViewById( R.id.open_camera );
		openPhotoButton.setOnClickListener( new PickPhotoClickListener( this ) );
		openCameraButton.setOnClickListener( new TakePhotoClickListener( this ) );
		takePhotoView = (ImageView)findViewById( R.id.iv_take_photo );
		// Builds the progress dialog once here. onClick builds a fresh one before each detection.
		if ( dialog == null )
		{
			dialog = DialogUtil.getDialog( this,DialogUtil.DIALOG_PROGRESS );
		}

		paint = new Paint();
		takePhotoView.setOnClickListener( this );
		labelButton = (ImageButton)findViewById( R.id.label );
		labelButton.setOnClickListener( this );

		/*
		 * 使用Universal-Image-Loader 开源组件
		 */
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory( this,"imageloader/Cache" );
		// Process-wide loader setup: an LRU memory cache of 5 * 1024 * 1024 = 5,242,880 bytes, an
		// unbounded disk cache under the app's imageloader/Cache directory with MD5-hashed file
		// names, newest-first (LIFO) task order and a 30 * 1000 = 30,000 ms downloader timeout.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder( this )
		.a().b()
		.c().d()
		.memoryCache( new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache( 5 * 1024 * 1024 ) )
		.e().f()
		.discCacheFileNameGenerator( new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator() )
		.tasksProcessingOrder( QueueProcessingType.LIFO ).g()
		.discCache( new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache( cacheDir ) )
		.defaultDisplayImageOptions( DisplayImageOptions.createSimple() )
		.imageDownloader( new com.nostra13.universalimageloader.core.download.BaseImageDownloader( this,30 * 1000 ) )
		.h().build();

		// init applies the config to the ImageLoader singleton, so image loading elsewhere depends
		// on this having run.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init( config );
	}

	private static Uri toFileUri( String filePath )
	{
		return Uri.fromFile( new File( filePath ) );
	}
	/**
	 * Writes the bitmap as JPEG at quality 100 and returns path unchanged. An IOException is only
	 * printed, so the toast appears only after a successful write, and the return value does not
	 * show whether the write succeeded.
	 */
	final String savePhoto(Bitmap userImage,String path)
	{
		FileOutputStream out = null;

		// 保存图片及其路径
		try
		{
			out = new FileOutputStream( path );
			userImage.compress( Bitmap.CompressFormat.JPEG,100,out );
			out.close();
			//显示路径
			Toast.makeText( MainActivity.this,"图片已保存"+path,Toast.LENGTH_LONG ).show();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return path;
	}
	Handler handler = new MainHandler(this);
	/**
	 * Used by the four menu icons in onClick. The listener receives the activity and the animated
	 * view.
	 */
	private void startViewAnimation( ImageView v )
	{
		Animation fadeZoom = MenuAnimator.createFadeZoomAnimation();
		fadeZoom.setAnimationListener( new MenuAnimationListener( this,v ) );
		v.startAnimation( fadeZoom );
	}

	// 在照片上标出检测到的人脸、年龄和性别，并保存结果图片
	static void drawFaceResult( MainActivity activity,JSONObject object )
	{
		// Draws on a new bitmap of the same size and config, so the source stays untouched until
		// the loop finishes and result takes its place.
		Bitmap result = Bitmap.createBitmap( activity.bitmap.getWidth(),activity.bitmap.getHeight(),activity.bitmap.getConfig() );
		activity.canvas = new Canvas( result );
		activity.canvas.drawBitmap( activity.bitmap,0.0F,0.0F,null );
		activity.paint.setColor( Color.RED );
		activity.paint.setAntiAlias( true );
		activity.paint.setStrokeWidth( 1.0F );
		activity.paint.setStrokeCap( Paint.Cap.ROUND );
		try
		{
			JSONArray faces = object.getJSONArray( "face" );
			int count = faces.length();
			// With an empty face array, only a dialog is shown. bitmap and photoUri keep their old
			// values.
			if ( count == 0 )
			{
				DialogUtil.getMyDialog( "检测结果","长得太抽象o(╯□╰)o,识别不出来",activity,new NoFaceDialogListener( activity ),MyAlertDialog.ButtonConfirm ).show();
				activity.ageValue = null;
			}
			else
			{
				activity.tipView.setText( "检测到 "+count+"张 脸 " );
				for ( int index = 0; index < count; index++ )
				{
					JSONObject face = faces.getJSONObject( index );
					JSONObject position = face.getJSONObject( "position" );
					float centerX = (float)position.getJSONObject( "center" ).getDouble( "x" );
					float centerY = (float)position.getJSONObject( "center" ).getDouble( "y" );
					float faceWidth = (float)position.getDouble( "width" );
					float faceHeight = (float)position.getDouble( "height" );
					// Each pass overwrites these fields, so after the loop they hold the values of
					// the last face in the array.
					activity.ageValue = face.getJSONObject( "attribute" ).getJSONObject( "age" ).getString( "value" );
					activity.ageRange = face.getJSONObject( "attribute" ).getJSONObject( "age" ).getString( "range" );
					activity.genderValue = face.getJSONObject( "attribute" ).getJSONObject( "gender" ).getString( "value" );
					// 位置是相对图片尺寸的百分比，换算成像素
					float x = centerX / 100.0F * result.getWidth();
					float y = centerY / 100.0F * result.getHeight();
					float w = faceWidth / 100.0F * result.getWidth();
					float h = faceHeight / 100.0F * result.getHeight();
					// Four edges of the box around centre (x, y). For an 800-pixel-wide image with
					// centre x 50 and width 20: x = 400 and w = 160, so the vertical edges fall at
					// 320 and 480.
					activity.canvas.drawLine( x - w / 2.0F,y - h / 2.0F,x - w / 2.0F,h / 2.0F + y,activity.paint );
					activity.canvas.drawLine( x - w / 2.0F,y - h / 2.0F,w / 2.0F + x,y - h / 2.0F,activity.paint );
					activity.canvas.drawLine( w / 2.0F + x,y - h / 2.0F,w / 2.0F + x,h / 2.0F + y,activity.paint );
					activity.canvas.drawLine( x - w / 2.0F,h / 2.0F + y,w / 2.0F + x,h / 2.0F + y,activity.paint );
					// The age is read again as an int for the badge text. If it cannot be read as
					// a number, JSONException ends the loop in the catch.
					int age = face.getJSONObject( "attribute" ).getJSONObject( "age" ).getInt( "value" );
					// Any gender value other than exactly "Male" gets the female icon.
					boolean male = face.getJSONObject( "attribute" ).getJSONObject( "gender" ).getString( "value" )
							.equals( "Male" );
					// A new badge view is inflated for each face without a parent, so it has to be
					// measured and laid out by hand before it has a drawing cache to copy.
					activity.ageView = (TextView)activity.getLayoutInflater().inflate( R.layout.age_layout,null );
					activity.ageView.setText( String.valueOf( age ) );
					if ( male )
					{
						activity.ageView.setCompoundDrawablesWithIntrinsicBounds( activity.getResources()
								.getDrawable( R.drawable.male ),null,null,null );
					}
					else
					{
						activity.ageView.setCompoundDrawablesWithIntrinsicBounds( activity.getResources()
								.getDrawable( R.drawable.female ),null,null,null );
					}
					// 把年龄标签视图渲染成图片
					activity.ageView.setDrawingCacheEnabled( true );
					// UNSPECIFIED lets the view take its natural size. Without measure and layout
					// it would have zero size and nothing to cache.
					activity.ageView.measure( View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED ),View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED ) );
					activity.ageView.layout( 0,0,activity.ageView.getMeasuredWidth(),activity.ageView.getMeasuredHeight() );
					activity.ageView.buildDrawingCache();
					Bitmap label = Bitmap.createBitmap( activity.ageView.getDrawingCache() );
					int labelWidth = label.getWidth();
					int labelHeight = label.getHeight();
					// Shrinks the badge only when the photo is smaller than the result view in
					// both dimensions. A 400x300 photo in an 800x1000 view gives scale max(0.5,
					// 0.3) = 0.5, so a 100x40 badge becomes 50x20. Otherwise the badge keeps its
					// natural size.
					if ( result.getWidth() < activity.resultView.getWidth() && result.getHeight() < activity.resultView.getHeight() )
					{
						float scale = Math.max( result.getWidth() * 1.0F / activity.resultView.getWidth(),
								result.getHeight() * 1.0F / activity.resultView.getHeight() );
						label = Bitmap.createScaledBitmap( label,(int)(labelWidth * scale),(int)(labelHeight * scale),false );
					}
					// Centres the badge horizontally on the face and rests its bottom edge on the
					// top of the box. label.getWidth() / 2 is integer division.
					activity.canvas.drawBitmap( label,x - label.getWidth() / 2,y - h / 2.0F - label.getHeight(),null );
				}
				// The annotated image becomes the working bitmap, so a later detection runs on the
				// marked-up copy.
				activity.bitmap = result;
				String fileName = TimeUtils.dtFormat( new Date(),"yyyyMMddHHmmss" ) + ".png";
				String savedPath = activity.savePhoto( activity.bitmap,FileUtils.getInst().getPhotoSavedPath() + "/" + fileName );
				// Rewrites paths with the emulated-storage prefix to
				// Environment.getExternalStorageDirectory(), but only while storage is mounted.
				// Other paths pass through unchanged. shareToWeChat and onActivityResult repeat
				// the same rewrite.
				if ( (savedPath.startsWith( "/storage/emulated/0" ) || savedPath.startsWith( "/emulated/0" )) && isExternalStorageMounted() )
				{
					if ( savedPath.startsWith( "/storage/emulated/0" ) )
					{
						savedPath = savedPath.replace( "/storage/emulated/0",""+Environment.getExternalStorageDirectory() );
					}
					else if ( savedPath.startsWith( "/emulated/0" ) )
					{
						savedPath = savedPath.replace( "/emulated/0",""+Environment.getExternalStorageDirectory() );
					}
				}
				// 通知媒体库扫描新图片
				Intent scanIntent = new Intent( "android.intent.action.MEDIA_SCANNER_SCAN_FILE" );
				scanIntent.setData( Uri.fromFile( new File( savedPath ) ) );
				activity.sendBroadcast( scanIntent );
				// From here, labeling and sharing use the annotated file instead of the original
				// photo.
				activity.photoUri = toFileUri( savedPath );
			}
		}
		catch (JSONException e)
		{
			// A missing key or wrong type anywhere in the response lands here, possibly after some
			// faces were already drawn. bitmap and photoUri keep their old values because they are
			// set only after the loop.
			e.printStackTrace();
			activity.ageValue = null;
			Toast.makeText( activity,"检测失败:"+e.getMessage(),Toast.LENGTH_LONG ).show();
		}
	}

	static boolean isExternalStorageMounted()
	{
		// Read-only mounted storage counts as not mounted here.
		return android.os.Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );
	}

	// 上传照片及检测结果
	static void uploadPhoto( MainActivity activity,String age )
	{
		// Uploads the file at photoPath, the picked photo, not the annotated photoUri. Age comes
		// in as an argument, while gender comes from the last detection.
		File file = new File( activity.photoPath );
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter( "user_id","" );
		// "phone" is the telephony service. getDeviceId may return null, which becomes an empty
		// value below.
		String deviceId = ((TelephonyManager)activity.getSystemService( "phone" )).getDeviceId();
		params.addBodyParameter( "imei",isBlank( deviceId ) ? "" : deviceId );
		String androidId = Settings.Secure.getString( activity.getContentResolver(),"android_id" );
		// android_id 无效时改用随机生成的 ID
		if ( isBlank( androidId ) || androidId.equals( "9774d56d682e549c" ) || androidId.length() < 15 )
		{
			// Reached when android_id is blank, equals one specific fixed value, or is shorter
			// than 15 characters. new BigInteger(64, random) lies in 0..2^64-1, so the hex text
			// has at most 16 digits, fewer when leading digits are zero. A new value is drawn on
			// every upload.
			SecureRandom random = new SecureRandom();
			androidId = new BigInteger( 64,random ).toString( 16 );
		}
		params.addBodyParameter( "udid",isBlank( androidId ) ? "" : androidId );
		params.addBodyParameter( "sendType","img" );
		params.addBodyParameter( "geolocation",String.valueOf( activity.geolocation ) );
		params.addBodyParameter( "latitude",String.valueOf( activity.latitude ) );
		params.addBodyParameter( "longitude",String.valueOf( activity.longitude ) );
		params.addBodyParameter( "gender",activity.genderValue );
		params.addBodyParameter( "age",age );
		params.addBodyParameter( "file",file );
		// A new HttpUtils is made for each upload, and httpHandler is overwritten, so only the
		// latest request stays referenced.
		activity.httpUtils = new com.lidroid.xutils.HttpUtils();
		activity.httpUtils.a();
		// Posts to the server base plus "filetrans". The response goes to PhotoUploadCallback.
		activity.httpHandler = activity.httpUtils.send( HttpRequest.HttpMethod.POST,Constant.serverBase( activity ) + "filetrans",
				params,new PhotoUploadCallback( activity ) );
	}

	static boolean isBlank( String str )
	{
		// True for null or "". A whitespace-only string fails the first clause, so it returns
		// false.
		return ( str == null || str.length() == 0 ) && ( str == null || str.trim().length() == 0 );
	}

	static void closeMenu( MainActivity activity )
	{
		// Clearing menuOpen keeps the flag in step with the hidden menu, so the next menu-button
		// press opens it again.
		MenuAnimator.hideMenu( activity.menuLayout,activity.menuButton );
		activity.menuOpen = false;
	}

	/**
	 * Set to the picked photo by onActivityResult and to the annotated file by drawFaceResult.
	 * Labeling and sharing need it non-null.
	 */
	Uri photoUri = null;

	/**
	 * Expects photoUri to be set. flag 0 sends to a chat session; any other value posts to the
	 * timeline.
	 */
	public final void shareToWeChat( int flag )
	{
		com.lidroid.xutils.util.LogUtils.d( "博饼微信分享" );

		String photoPath = photoUri.getPath();
		if ( photoPath.startsWith( "/storage/emulated/0" ) || photoPath.startsWith( "/emulated/0" ) )
		{
			if ( isExternalStorageMounted() )
				if ( photoPath.startsWith( "/storage/emulated/0" ) )
				{
					// 替换为实际的外部存储路径
					photoPath = photoPath.replace( "/storage/emulated/0",""+android.os.Environment.getExternalStorageDirectory() );
				}
				else if ( photoPath.startsWith( "/emulated/0" ) )
				{

					photoPath = photoPath.replace( "/emulated/0",""+android.os.Environment.getExternalStorageDirectory() );

				}
		}

		 Bitmap photo = PhotoUtils.getBitmapFromFile(photoPath);
		WXImageObject imgObj = new WXImageObject( photo );
		 WXMediaMessage msg = new WXMediaMessage();
		 msg.mediaObject = imgObj;
		 //设置缩略图
		 int w = photo.getWidth( );
		 int h = photo.getHeight( );
		 float ww = 99;
		 float wh = 99;
		 Matrix matrix = new Matrix();
		  // Scales each axis to 99 pixels on its own, ignoring aspect ratio. A 990x660 photo gets
		  // factors 0.1 and 0.15 and becomes a 99x99 thumbnail.
		  matrix.postScale(ww/w,wh/h);
		 Bitmap thumb = android.graphics.Bitmap.createBitmap(
		 photo, 0, 0, w, h, matrix, true);
		 photo.recycle();
		 msg.thumbData = net.sourceforge.simcpux.Util.bmpToByteArray(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req( );
		// The current time in milliseconds makes the transaction tag differ from one send to the
		// next.
		req.transaction = "img" + System.currentTimeMillis( );
		req.message = msg;
		if ( flag == 0 )
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		else
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wxApi.sendReq( req );
	}

	@Override
	protected void onActivityResult( int requestCode,int resultCode,Intent data )
	{
		super.onActivityResult( requestCode,resultCode,data );
		// Only the gallery result (request 1002 with result 1000) is handled. PhotoProcessActivity
		// results with request 1003 pass through with no action.
		if ( requestCode == 1002 && resultCode == 1000 )
		{
			PhotoInfo photo =  data.getParcelableExtra( "result_data" );
			List<PhotoInfo> photos = (List<PhotoInfo>)data.getSerializableExtra( "result_list_data" );
			if ( photo != null )
			{
				 // photoPath keeps the rewritten path used for loading and uploading. photoUri
				 // below is built from the unrewritten path.
				 photoPath = photo.getPhotoPath();
				if ( photoPath.startsWith( "/storage/emulated/0" ) || photoPath.startsWith( "/emulated/0" ) )
				{
					if ( isExternalStorageMounted() )
						if ( photoPath.startsWith( "/storage/emulated/0" ) )
						{
							// 替换为实际的外部存储路径
							photoPath = photoPath.replace( "/storage/emulated/0",""+android.os.Environment.getExternalStorageDirectory() );
						}
						else if ( photoPath.startsWith( "/emulated/0" ) )
						{

							photoPath = photoPath.replace( "/emulated/0",""+android.os.Environment.getExternalStorageDirectory() );

						}
				}

				// The decode is handed to BitmapLoadCallback. This method does not set bitmap
				// itself.
				ImageUtils.asyncLoadImage( this,toFileUri( photoPath ),new BitmapLoadCallback( this ) );
				photoUri = toFileUri( photo.getPhotoPath() );
			}
			if ( photos != null )
			{
				// A multi-photo selection is only counted in a toast.
				Toast.makeText( this,"选择了"+photos.size()+"张",Toast.LENGTH_SHORT ).show();
			}
		}

	}
	String photoPath = "";

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		item.getItemId();
		return true;
	}

	@Override
	protected void onDestroy()
	{
		if ( bitmap != null )
		{
			// Recycling frees the pixel memory. Nulling the field means later code sees no photo
			// rather than a recycled bitmap.
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
		// Stops the 30-second location updates started in onCreate.
		client.stop();

		for ( AsyncTask<Integer, Integer, Integer> task: tasks )
		{
			if ( task != null && !task.isCancelled() )
				task.cancel();
		}
		tasks.clear();
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
		case R.id.iv_back:
			Intent aboutIntent = new Intent( this,AboutUsActivity.class );
			startActivity( aboutIntent );
			// finish() closes this screen, so its photo and detection state are not kept behind
			// the About screen.
			finish();
			break;
		case R.id.menu_btn:
			menuOpen = !menuOpen;
			if ( menuOpen )
			{
				MenuAnimator.showMenu( menuLayout,menuButton );
			}
			else
			{
				MenuAnimator.hideMenu( menuLayout,menuButton );
			}
			break;
		case R.id.iv_take_photo:
			if ( bitmap != null )
			{
				// A fresh progress dialog is built and shown for each detection.
				// FaceDetectResultHandler receives the outcome.
				dialog = null;
				dialog = DialogUtil.getDialog( this,DialogUtil.DIALOG_PROGRESS );
				dialog.show();
				FaceDetect.detect( bitmap,new FaceDetectResultHandler( this ) );
			}
			else
			{
				DialogUtil.getMyDialog( "提示","请先拍照或选择照片，然后就可以测脸龄了!" ,this,new NoPhotoToDetectDialogListener( this ),MyAlertDialog.ButtonConfirm ).show();
			}
			break;
		case R.id.label:
			if ( photoUri != null )
			{
				Intent intent = new Intent( this,PhotoProcessActivity.class );
				intent.setData( photoUri );
				// Request code 1003 is not matched in onActivityResult, so whatever that screen
				// returns is ignored here.
				startActivityForResult( intent,1003 );
			}
			else
			{
				DialogUtil.getMyDialog( "提示","请先拍照或选择照片，然后就可以给照片贴标签了!" ,this,new NoPhotoToLabelDialogListener( this ),MyAlertDialog.ButtonConfirm ).show();
			}
			break;
		// The four menu icons only play the fade-zoom animation.
		case R.id.voice_iv:
			startViewAnimation( voiceView );
			break;
		case R.id.photo_iv:
			startViewAnimation( photoView );
			break;
		case R.id.record_iv:
			startViewAnimation( recordView );
			break;
		case R.id.lbs_iv:
			startViewAnimation( lbsView );
			break;
		default:
			break;
		}

	}

}
