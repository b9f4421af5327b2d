/*
 * Shows a Baidu map centred either on a position passed in the intent or on the device's live
 * location, and asks the server for nearby user records. onCreate reads the intent extras, sets up
 * the map and XML parser, and fires requestNearby, whose reply goes to NearbyResultCallback.
 * processStream and parseAppearanceIq turn an iq stream into an AppearancePacket held in response.
 * When a pan ends, MapStatusListener calls refreshNearbyIfMoved, which clears the map and
 * refetches once the centre has moved 5000 m from the last request. Marker and info-window images
 * are fetched through HttpUtils downloads, whose callbacks receive the target file path.
 */
package com.welleno.appearancetime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welleno.isharemessage.utils.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.XMPPError;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapActivity extends Activity{

	/**
	 * Static, so every instance of the activity shares it; the pool has at most seven worker
	 * threads.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(7);

	Context context;

	// 调用底层BaiduMapsdk
	MapView mapView = null;
	BaiduMap baiduMap;

	/**
	 * Centre of the most recent nearby request. refreshNearbyIfMoved measures pans from here and
	 * overwrites it when it refetches; 0 in both means no position came with the intent.
	 */
	double latitude = 0;
	double longitude = 0;

	/**
	 * Accuracy radius taken from the intent and used as the accuracy of the my-location data.
	 */
	private float radius;
	Bitmap bitmap;

	/**
	 * True from onStart or onResume until onPause.
	 */
	boolean isVisible;

	// 获取定位监听
	public MapLocationListener locationListener = new MapLocationListener(this);
	LocationClient locationClient;

	boolean loading = true;
	protected List<Tappearance> items = new ArrayList<Tappearance>();
	BitmapDescriptor bitmapDescriptor;

	BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

	// HTTP上传和下载使用

	private HttpUtils httpUtils;
	private HttpHandler httpHandler;
	/**
	 * Last iq result built by processStream; it is overwritten on every iq element.
	 */
	AppearancePacket response;

	// 解析返回的消息

	XmlPullParser xmlParser;
	Handler handler = new MapHandler(this);
	String pendingText = "";
	String pendingName = "";

	private final String photoDirName = "beemphoto";

	/**
	 * Picks a power-free integer downsampling factor from the bounds-only decode so the decoded
	 * image stays near 320 px on its short side and under 200*1024 pixels in total.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options) {

		// 源图片的高度和宽度

		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;

		// 依据上报图片的大小，按照预设定的比例压缩
		final int MAX_PIXEL = 320;

		// If either side exceeds 320, the start factor is the shorter side divided by 320,
		// rounded; e.g. width 1280, height 960 gives round(960/320) = 3.
		if (height > MAX_PIXEL || width > MAX_PIXEL) {

			if (width > height) {

				inSampleSize = Math.round((float) height / (float) MAX_PIXEL);

			} else {

				inSampleSize = Math.round((float) width / (float) MAX_PIXEL);

			}

		}

		// 压缩后的像素总数不超过200K
		float sqrt = (float) (height * width);

		// The factor then grows by one until the pixel count divided by its square fits in 204800.
		// For 2000x200, round(0.625) = 1 leaves 400000 pixels, too many, and 2 gives 100000, which
		// fits; 1280x960 at 3 gives 136533, already within bounds.
		while (sqrt / (inSampleSize * inSampleSize) > 200L * 1024L) {

			inSampleSize = inSampleSize + 1;

		}

		return inSampleSize;

	}

	/**
	 * Decodes in two passes: a bounds-only decode fills outWidth and outHeight,
	 * calculateInSampleSize turns them into a factor, then the real decode reads through the file
	 * descriptor. Returns null if the file cannot be opened or reading fails.
	 */
	public static Bitmap loadBitmap(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills the size
		// fields.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		options.inSampleSize = calculateInSampleSize(options);
		// Must be cleared before the second decode, or that decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inInputShareable = true;
		options.inDither = false;
		options.inPurgeable = true;
		options.inTempStorage = new byte[1024 * 16];
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			return BitmapFactory.decodeFileDescriptor(inputStream.getFD(),
					null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether decoding worked or not, and a garbage collection is
			// requested afterwards.
			try {
				inputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			System.gc();
		}
		return null;

	}

	/**
	 * Returns a folder path that ends in a separator, so callers can append a file name directly.
	 * External storage is used when mounted, otherwise the app cache dir, and the folder is
	 * created if missing.
	 */
	public static String getStorageDirectory(Context context, String folderName) {
		String filePath = null;
		// 判断SD卡是否可用，可用：优先获得SD中Path，否则获得手机自带存储空间Path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					+ File.separator + folderName + File.separator;
		} else {
			filePath = context.getCacheDir().getAbsolutePath() + File.separator
					+ folderName + File.separator;
		}
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>filePath=" + filePath);

		return filePath;
	}

	// 地图移动结束后，离上次请求的位置达到5000米时重新获取附近数据
	void refreshNearbyIfMoved(MapStatus status) {
		LatLng target = status.target;
		double tLatitude = target.latitude;
		double tLongitude = target.longitude;
		// Distance runs from the centre of the last request, not the last pan, so short pans add
		// up: two 3000 m pans in one direction trigger on the second, at 6000 m.
		LatLng lastLatLng = new LatLng(latitude, longitude);
		LatLng newLatLng = new LatLng(tLatitude, tLongitude);
		// 计算俩经纬度之间的距离
		double distance = DistanceUtil.getDistance(lastLatLng, newLatLng);
		if (distance >= 5000) {

			// Storing the new centre first makes later pans measure from here.
			latitude = tLatitude;
			longitude = tLongitude;
			// 清除地图标记，重新获取附近数据
			baiduMap.clear();
			requestNearby(latitude, longitude);

		}
	}

	// 数据上传服务器
	private boolean requestNearby(final double latitude, final double longitude) {
		// Sends the coordinates as decimal strings in a POST body to the server's busi endpoint.
		// The call returns at once; the reply goes to NearbyResultCallback, and the returned flag
		// is false on every path.
		boolean isUpdate = false;
		RequestParams params = new RequestParams();

		params.addBodyParameter("latitude", latitude + "");
		params.addBodyParameter("longitude", longitude + "");
		// Each call makes a new HttpUtils and replaces the field, so httpHandler only tracks the
		// latest request.
		httpUtils = new HttpUtils();

		httpUtils.a();

		httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.POST,
				Constant.serverBase(this) + "busi",
				params,
				new NearbyResultCallback(this)
		);
		return isUpdate;
	}

	/**
	 * Writes text to a new UUID-named .txt file in the beemphoto storage folder and returns its
	 * full path, or null when the file cannot be created or written. Bytes use the platform
	 * default charset.
	 */
	public static String writeMessageToFile(Context context, String text) {
		// uuid文件命名
		String filePath = getStorageDirectory(context, "beemphoto");
		FileUtils2.createDirectory(filePath);
		String newFileName = UUID.randomUUID().toString();
		newFileName = newFileName + ".txt";
		// 完整文件名
		String newFilePath = getStorageDirectory(context, "beemphoto")
				+ newFileName;

		Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath="
				+ newFilePath);
		if (FileUtils2.createFile(newFilePath) != null) {
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(newFilePath);
				outputStream.write(text.getBytes());
				outputStream.close();
				return newFilePath;
			} catch (FileNotFoundException e) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null1"
								+ e.getMessage());
			} catch (IOException e) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null2"
								+ e.getMessage());
			} catch (Exception e) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null3"
								+ e.getMessage());
			} finally {
				// Also runs after the explicit close on success; errors from this second flush and
				// close are swallowed.
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
					} catch (Exception e) {
					}
				}
			}
		} else {
			Log.e("※※※※※2015※※※※※",
					"※※收到推送消息BeemChatManager=>newFilePath is null");
		}
		return null;
	}

	// 解析返回消息
	public final void processStream() {
		// Walks xmlParser, which must already have input, until END_DOCUMENT. Only iq elements are
		// acted on; message, presence, notification and stream tags are passed over. Any exception
		// prints its trace and ends the walk, leaving response as last set.
		try {
			int eventType = xmlParser.getEventType();
			do {

				if (eventType == XmlPullParser.START_TAG) {
					if (xmlParser.getName().equals("message")) {

					} else if (xmlParser.getName().equals("iq")) {
						// 解析iq节点

						XmlPullParser parser = xmlParser;
						// Addressing and type are read now, because parser.next() below moves past
						// these attributes.
						String id = parser.getAttributeValue("", "id");
						String to = parser.getAttributeValue("", "to");
						String from = parser.getAttributeValue("", "from");

						org.jivesoftware.smack.packet.IQ.Type type = org.jivesoftware.smack.packet.IQ.Type.fromString(parser
								.getAttributeValue("", "type"));

						// 循环遍历解析iq节点里面的数据。
						boolean done = false;
						AppearancePacket packet = null;
						// Every child start tag gets a fresh AppearancePacket filled by
						// parseAppearanceIq. That method returns false, so this loop keeps reading
						// until the closing iq tag; with several children only the last packet is
						// kept.
						while (!done) {
							int iqEventType = parser.next();
							if (iqEventType == XmlPullParser.START_TAG) {
								parser.getName();
								parser.getNamespace();
								packet = new AppearancePacket(this);
								done = this
										.parseAppearanceIq(packet, parser);

							} else if (iqEventType == XmlPullParser.END_TAG) {
								if (parser.getName().equals("iq")) {
									done = true;
								}
							}
						}

						// 如果返回的消息解析结果为空
						org.jivesoftware.smack.packet.IQ result;
						// With no child element, a get or set request gets an error packet built
						// with feature-not-implemented while result is set to null; any other type
						// gets a bare PlainIqPacket.
						if (packet == null) {
							// 判断请求的类型，如果是get或set，按照异常情况来处理
							if (org.jivesoftware.smack.packet.IQ.Type.GET == type
									|| org.jivesoftware.smack.packet.IQ.Type.SET == type) {
								org.jivesoftware.smack.packet.IQ errorPacket = new ErrorIqPacket(this);
								errorPacket.setPacketID(id);
								errorPacket.setTo(from);
								errorPacket.setFrom(to);
								errorPacket.setType(org.jivesoftware.smack.packet.IQ.Type.ERROR);
								errorPacket.setError(new XMPPError(
										XMPPError.Condition.feature_not_implemented));
								result = null;
							} else {
								result = new PlainIqPacket(this);
							}
						} else {
							result = packet;
						}

						// The result takes the request's id, to, from and type unchanged, with its
						// error cleared.
						if (result != null) {
							// 填充PacketInfo
							result.setPacketID(id);
							result.setTo(to);
							result.setFrom(from);
							result.setType(type);
							result.setError(null);
						}
						// 设置结果
						response = (AppearancePacket) result;
					} else if (xmlParser.getName().equals("presence")) {

					} else if (xmlParser.getName().equals("notification")) {

					}

				} else if (eventType == XmlPullParser.END_TAG) {
					if (xmlParser.getName().equals("stream")) {

					}
				}
				eventType = xmlParser.next();

			} while (eventType != XmlPullParser.END_DOCUMENT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//下载图片
	public final void downloadImage(final String canonicalUrl,
			final String filePath, final InfoWindow infoWindow,
			final ImageView imageView) {
		// Downloads to filePath asynchronously; InfoWindowImageCallback receives the path, image
		// view and info window. Each call replaces httpUtils and httpHandler.
		httpUtils = new HttpUtils();
		httpHandler = httpUtils.download(canonicalUrl, filePath,
				new InfoWindowImageCallback(this, filePath, imageView,
						infoWindow));
	}

	//下载appearance信息
	public final void downloadAppearance(final String canonicalUrl,
			final String filePath, final Tappearance appearance,
			int markerIndex) {
		// Same pattern as downloadImage; MarkerImageCallback receives the record and its marker
		// index.
		httpUtils = new HttpUtils();
		httpHandler = httpUtils.download(canonicalUrl, filePath,
				new MarkerImageCallback(this, filePath, appearance,
						markerIndex));
	}

	//返回消息，解析Appearance数据
	private boolean parseAppearanceIq(AppearancePacket packet,
			XmlPullParser parser) throws XmlPullParserException, IOException {
		// Reads from just after the opening child tag until the busiq end tag. Page counters come
		// from element text; each user element becomes a Tappearance that is written to a text
		// file and added to packet.items. The returned flag is false on every path.
		boolean isUpdate = false;
		boolean done;
		Tappearance appearance = null;
		done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("totalpages".equals(parser.getName())) {
					packet.setTotalPages(parser.nextText());
				}
				if ("totalrecords".equals(parser.getName())) {
					packet.setTotalRecords(parser.nextText());
				}
				if ("currentpage".equals(parser.getName())) {
					packet.setCurrentPage(parser.nextText());
				}
				if ("user".equals(parser.getName())) {
					appearance = new Tappearance();
					// Attributes are taken by position, not name: 0 user_id, 1 imei, 2 udid, 3
					// longitude, 4 latitude, 5 time, 6 geolocation, 7 gender, 8 age, 9 imgsrc. A
					// user element needs at least ten attributes in this order; a null value
					// becomes an empty string.
					appearance.setUser_id(parser.getAttributeValue(0) != null ? parser
							.getAttributeValue(0) : "");
					appearance.setImei(parser.getAttributeValue(1) != null ? parser
							.getAttributeValue(1) : "");
					appearance.setUdid(parser.getAttributeValue(2) != null ? parser
							.getAttributeValue(2) : "");
					appearance.setLongitude(parser.getAttributeValue(3) != null ? parser
							.getAttributeValue(3) : "");
					appearance
							.setLatitude(parser.getAttributeValue(4) != null ? parser
									.getAttributeValue(4) : "");
					appearance.setTime(parser.getAttributeValue(5) != null ? parser
							.getAttributeValue(5) : "");
					appearance
							.setGeolocation(parser.getAttributeValue(6) != null ? parser
									.getAttributeValue(6) : "");
					appearance.setGender(parser.getAttributeValue(7) != null ? parser
							.getAttributeValue(7) : "");
					appearance.setAge(parser.getAttributeValue(8) != null ? parser
							.getAttributeValue(8) : "");
					appearance.setImgsrc(parser.getAttributeValue(9) != null ? parser
							.getAttributeValue(9) : "");
					// nextText consumes the element's text and its end tag, so the outer loop
					// never sees the user end tag.
					appearance.setImg(parser.nextText());

					// Each record is written to its own file as its toString block.
					writeMessageToFile(this, appearance.toString());
					packet.items.add(appearance);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("busiq".equals(parser.getName())) {
					done = true;
				}
			}
		}
		return isUpdate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;

		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现

		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Missing extras default to 0; lat and longt both 0 mean no position was given.
		latitude = this.getIntent().getDoubleExtra("lat", 0);
		longitude = this.getIntent().getDoubleExtra("longt", 0);
		this.radius = this.getIntent().getFloatExtra("radius", 0);

		try {
			// If creation fails, xmlParser stays null.
			xmlParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
					true);// 设置支持命名空间
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// 上传当前地理位置，获取附近数据
		requestNearby(latitude, longitude);

		// 定位图标
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));

		// 打开定位图层
		baiduMap.setMyLocationEnabled(true);
		// With a passed-in position the map centres on it and no LocationClient is started.
		// Otherwise the client polls every 1000 ms, and the nearby request above has already gone
		// out with 0, 0.
		if (latitude != 0 || longitude != 0) {
			// 移动到传入的经纬度
			if (latitude != 0 && mapView != null) {
				// Runs only when latitude itself is nonzero; the direction is fixed at 100
				// degrees.
				MyLocationData locationData = new MyLocationData.Builder()
						.accuracy(radius).direction(100.0F).latitude(latitude)
						.longitude(longitude).build();
				baiduMap.setMyLocationData(locationData);
				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(new LatLng(latitude, longitude));
				baiduMap.animateMapStatus(update);
			}

		} else {
			// 设置定位监听
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
			// 设置定位参数，采用LocationClientOption
			LocationClientOption option = new LocationClientOption();

			// 打开GPS
			option.setOpenGps(true);
			// 设置返回地址类型，需要百度地图同一标准定位哟
			option.setCoorType("bd09ll");
			// 设置发起定位请求的间隔时间为1000ms
			option.setScanSpan(1000);
			locationClient.setLocOption(option);
			locationClient.start();
		}
		// 标注marker的监听注册
		baiduMap.setOnMarkerClickListener(markerClickListener);
		// Sets zoom level 15 directly, without animation.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		// 放大 传入地图缩放级别
		baiduMap.setMapStatus(mapStatusUpdate);
		// 设置地图类型
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 允许长按
		mapView.setLongClickable(true);
		// 设置地图状态变化监听
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient exists only when no position was passed in, so it is stopped only in that
		// case.
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
		}
		// 停止定位
		if (locationClient != null) {
			locationClient.stop();
		}
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isVisible stays false until the next onStart or onResume.
		isVisible = false;
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		isVisible = true;
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onStart() {
		isVisible = true;
		super.onStart();
	}

}
