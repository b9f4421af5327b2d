/*
 * Android service owning the XMPP connection adapter and the receivers, listeners and alarm kept
 * around it. onCreate, and onStartCommand or onStart whenever connection is null, read the account
 * from preferences and host and port from a raw properties resource, build the configuration in
 * configureConnection, then create an XmppConnectionAdapter and the XmppFacade binder over it and
 * register every receiver. Each start calls startConnecting and posts MonitorStatusTask after one
 * second, while a repeating five-second alarm broadcasts to AlarmReceiver. The helper classes read
 * and write the package-private fields directly, and onDestroy unregisters everything and
 * disconnects.
 */
package com.welleno.isharemessage;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qualatec.push.utils.NotificationReceiver;
import com.welleno.core.connect.ConnectionConfiguration;
import com.welleno.core.connect.ConnectionSetup;
import com.welleno.isharemessage.service.XmppConnectionAdapter;
import com.welleno.isharemessage.service.XmppFacade;
import com.welleno.isharemessage.service.aidl.XmppFacadeStub;
import com.welleno.isharemessage.utils.BeemBroadcastReceiver;
import com.welleno.isharemessage.utils.NetworkUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smack.proxy.ProxyInfo.ProxyType;

/**
 * Service that holds the XMPP connection and the receivers that keep it alive.
 * @see Service
 */
public class BeemService extends Service {

    private static final String TAG = "BeemService";

    // Threads' pool management
    static ExecutorService threadPool = Executors.newFixedThreadPool(7);

    /**
     * Set from xmppPort in the androidpn raw resource, 8088 when absent; the 5222 assigned first
     * in each setup is always overwritten.
     */
    private int port;
    private boolean active = true;
    private String host;
    /**
     * Server part of the configured username; passed to ConnectionConfiguration together with host
     * and port.
     */
    private String domain;
    private String username;
    private String password;
    private PowerManager powerManager;
    private SharedPreferences preferences;
    private ConnectionConfiguration connectionConfig;
    /**
     * Listens for CONNECTIVITY_ACTION from every setup until onDestroy unregisters it.
     */
    private BeemBroadcastReceiver connectivityReceiver = new BeemBroadcastReceiver();
    /**
     * Recreated on each setup from the detail activity and partner id; notificationRegistered
     * tells whether an earlier one must be unregistered first.
     */
    NotificationReceiver notificationReceiver = null;
    private boolean notificationRegistered = false;
    /**
     * null means setup has not run; onStartCommand and onStart run the full setup only in that
     * case, and onDestroy sets it back to null.
     */
    XmppConnectionAdapter connection = null;
    /**
     * Facade over connection handed out by onBind; a new one is made whenever connection is
     * recreated.
     */
    private XmppFacadeStub binder;
    
    /**
     * Gets call-state changes from telephonyManager; onDestroy switches listening off before
     * dropping both references.
     */
    private PhoneCallListener phoneListener = null;
    private TelephonyManager telephonyManager = null;
    
    /**
     * Built by configureConnection from the proxy_* preferences, or a NONE proxy when proxy_use is
     * off.
     */
    private ProxyInfo proxyInfo;
	private boolean proxyEnabled;
    
	/**
	 * Registered for both screen actions only when use_auto_away is on; autoAway records that so
	 * onDestroy unregisters it only then.
	 */
	ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
	/**
	 * Last screen action written by ScreenStateReceiver and compared by ConnectionCheckTask; empty
	 * until the first screen broadcast.
	 */
	String screenAction = "";
	
	/**
	 * These three come from the service's manifest meta-data in onCreate; they stay empty if the
	 * service info cannot be read and become null if a key is missing, since Bundle.getString
	 * returns null then.
	 */
	String detailPackageName = "";
	String detailClassName = "";
	String partnerId = "";
	
	/**
	 * Refreshed from the isBoot extra on every start; false when the intent is null or has no such
	 * extra.
	 */
	boolean bootStart = false;

	/**
	 * null when no lock has been created or after release; acquireWakeLock relies on this to avoid
	 * creating a second lock.
	 */
	protected PowerManager.WakeLock wakeLock;

	private NotificationManager notificationManager;

	private Vibrator vibrator;

	/**
	 * Set true once use_auto_away is found on at setup and never reset, so onDestroy unregisters
	 * screenReceiver exactly when it was registered.
	 */
	boolean autoAway;

	/**
	 * Used only by isAppInForeground to read the top running task.
	 */
	private ActivityManager activityManager;

	/**
	 * Service.onBind().
	 */
    @Override
    public IBinder onBind(Intent intent) {
    	Log.d(TAG, "ONBIND()");
        // binder is built in onCreate, which the system runs before any bind.
        return binder;
    }

	/**
	 * Service.onUnbind().
	 */
    @Override
    public boolean onUnbind(Intent intent) {
    	Log.d(TAG, "ONUNBIND()");
        // Returning true asks the system to call onRebind instead of onBind when clients later
        // bind again.
        return true;
    }

	/**
	 * Service.onCreate().
	 */
    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared so ReconnectTask keeps rescheduling itself until onDestroy sets it.
        stopped = false;

        // Initialize broadcast receiver
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The same listener object must be passed to unregister in onDestroy, which is why it is
        // held in a field.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        
        if(preferences.getBoolean("use_auto_away", false)) {
            autoAway = true;
            // Two registrations of one receiver with one action each; the single
            // unregisterReceiver call in onDestroy removes both.
            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        	registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
        
        // Load information from settings
        this.username = preferences.getString("account_username","").trim();
        // The password is taken as stored, while the username above is trimmed.
        this.password = preferences.getString("account_password","");
        
        this.port = 5222;
        
        // parseServer returns the text after '@' up to any '/', so user@host/res gives host; an
        // empty username gives an empty domain.
        this.domain = org.jivesoftware.smack.util.StringUtils.parseServer(this.username);
        this.host = domain;
        
        // Override host from config file
        Properties props = new Properties();
        try {
            // getIdentifier returns 0 when there is no raw resource named androidpn;
            // openRawResource then throws, the empty catch ignores it and props stays empty, so
            // the defaults below apply.
            int id = getResources().getIdentifier("androidpn", "raw", getPackageName());
            InputStream in = getResources().openRawResource(id);
            props.load(in);
            in.close();
        } catch (Exception e) {
        }
        
        // Always overrides the domain-based host; the second argument is used when the key is
        // missing.
        this.host = props.getProperty("xmppHost", "10.0.2.2");
        // xmppPort must parse as an int, otherwise NumberFormatException propagates out of
        // onCreate.
        this.port = Integer.parseInt(props.getProperty("xmppPort", "8088"));
                
        // Login with full jid currently disabled
        if (preferences.getBoolean("full_jid_login",
                false) || "gmail.com".equals(domain) || "googlemail.com".equals(domain)) {
            this.username = username;
        }
        // Must come after host, port, domain and preferences are set, because configureConnection
        // reads all of them.
        configureConnection();
        
        // Called only for its side effect of creating Smack's provider manager before the adapter
        // is built.
        org.jivesoftware.smack.provider.ProviderManager.getInstance();
        logConfigure();
        
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        // The adapter's static state is reset around construction: instance is cleared first, then
        // autoReconnect is turned on and reconnected off; onDestroy sets all three the other way.
        XmppConnectionAdapter.instance = null;
        connection = new XmppConnectionAdapter(this.connectionConfig, this.username,this.password, this);
        XmppConnectionAdapter.autoReconnect = true;
        XmppConnectionAdapter.reconnected = false;
        // Recreated with connection so onBind hands out a facade for the current adapter.
        binder = new XmppFacade(connection);
        
        Log.d(TAG, "Create BeemService");
        
        // Read the detail activity and the partner id from the service's manifest meta-data
        ComponentName component = new ComponentName(this, BeemService.class);
		ServiceInfo info = null;
		try {
			// GET_META_DATA is needed for info.metaData to be filled; a lookup failure leaves info
			// null and the fields below keep their values.
			info = getPackageManager().getServiceInfo(component, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(null != info) {
        	detailPackageName = info.metaData.getString("detailActivityPackageName");
        	detailClassName = info.metaData.getString("detailActivityClassName");
			partnerId = info.metaData.getString("partnerid");
        }
        
        Log.e("================2015 BeemService.java ================", "++++++++++++++detailActivityPackageName=" + detailPackageName);
        Log.e("================2015 BeemService.java ================", "++++++++++++++detailActivityClassName=" + detailClassName);
        Log.e("================2015 BeemService.java ================", "++++++++++++++partnerid=" + partnerId);
        
        // Register the notification receiver again with the current detail activity
        if(notificationRegistered) {
        	// In onCreate the flag is always still false for a new instance, so this branch
        	// matters only in the start paths.
        	unregisterReceiver(notificationReceiver);
        }
        
        notificationReceiver = null;
        // The receiver keeps the detail activity and partner id read just above.
        notificationReceiver = new NotificationReceiver(detailPackageName, detailClassName, partnerId);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qualatec.push.utils.SHOW_NOTIFICATION");
        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLICKED");
        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLEARED");
        // With a broadcast permission, only senders holding getNotificationPermission() reach this
        // receiver; the null scheduler means onReceive runs on the main thread.
        registerReceiver(notificationReceiver, filter, getNotificationPermission(), null);
        notificationRegistered = true;
        
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A second receiver for the same connectivity action; both get every connectivity
        // broadcast.
        registerReceiver(networkReceiver, networkFilter);
        
        // Listen for call state changes
        phoneListener = new PhoneCallListener(BeemService.this);
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // LISTEN_CALL_STATE limits callbacks to call-state changes; onDestroy passes LISTEN_NONE
        // to stop them.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every setup, so
        // onDestroy can cancel the alarm through alarmIntent.
        alarmIntent = PendingIntent.getBroadcast(this, 0, reconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Registered at runtime, so the alarm's broadcasts are handled only while this service is
        // alive.
        registerReceiver(reconnectReceiver, new IntentFilter("com.welleno.isharemessage.RECONNECT_ALARM"));
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		long nextTime = System.currentTimeMillis() + 5000;
		// RTC_WAKEUP with a 5000 ms interval: first broadcast five seconds from now, then every
		// five seconds, waking the device if needed; newer platforms may deliver repeating alarms
		// inexactly.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 5000, alarmIntent);
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
    }
    
    /**
     * Shared by every setup, which schedules the repeating reconnect alarm with it, and onDestroy,
     * which cancels it.
     */
    private PendingIntent alarmIntent;
    private Intent reconnectIntent = new Intent("com.welleno.isharemessage.RECONNECT_ALARM");
    private BroadcastReceiver reconnectReceiver = new AlarmReceiver(this);
    
    public final String getDetailPackageName() {
		return detailPackageName;
	}

	/**
	 * Vibration is added unless notification_vibrate is false, the LED blinks blue one second on
	 * and one second off, and the sound comes from notification_sound. notify replaces any
	 * notification already shown under the same id. The wake lock is held only from the start of
	 * the method until notify returns.
	 */
	public final void showNotification(int notificationId, Notification notification) {
		acquireWakeLock();
		boolean useVibrator = preferences.getBoolean("notification_vibrate", true);
		if(useVibrator) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notification.ledARGB = Color.BLUE;
		// Time to turn the LED on (in ms)
		notification.ledOnMS = 1000;
		// Time to turn the LED off (in ms)
		notification.ledOffMS = 1000;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Without a stored notification_sound the system default notification sound is used.
		Uri defaultSoundUri = Uri.parse(preferences.getString("notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
		notification.sound = defaultSoundUri;
		notificationManager.notify(notificationId, notification);
		releaseWakeLock();
	}

	public final String getDetailClassName() {
		return detailClassName;
	}
	
	public final String getPartnerId() {
		return partnerId;
	}

	public final SharedPreferences getPreferences() {
		return this.preferences;
	}

	/** The manifest's signature permission, held by the sender and the receiver of the notification broadcast. */
	public final String getNotificationPermission() {
		// For package p the result is p.permission.PUSH_NOTIFICATION; setup passes it when
		// registering notificationReceiver.
		return getPackageName() + ".permission.PUSH_NOTIFICATION";
	}
	
    public final boolean isAppInForeground() {
        // Looks only at the top task and compares its top activity's package with this package; an
        // empty list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks.size() > 0) {
            return TextUtils.equals(getPackageName(), tasks.get(0).topActivity.getPackageName());
        }
        return false;
    }
    
    public final void acquireWakeLock() {
		// Creates and acquires a lock only when none is held; a second call while one is held does
		// nothing.
		if(this.wakeLock == null) {
			try {
				powerManager = (PowerManager)(this.getSystemService(POWER_SERVICE));  
				this.wakeLock = this.powerManager.newWakeLock(  
				PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "IShareMessage");  
				// Not reference counted, so the single release in releaseWakeLock frees it no
				// matter how often acquire ran.
				this.wakeLock.setReferenceCounted(false);  
		      
				if (this.wakeLock != null) {  
					this.wakeLock.acquire();  
				}
			} catch(Exception e) {}
		}
	}

    /**
	 * Service.onDestroy().
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set first so ReconnectTask stops reposting itself.
		stopped = true;
		if(handler != null) {
			handler.removeCallbacks(monitorRunnable);
		}
		// With handler null, ReconnectTask no longer posts anything.
		handler = null;
		// Cancel all notifications
		notificationManager.cancelAll();		
		unregisterReceiver(connectivityReceiver);
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if(autoAway) {
        	// Unregistering once removes both screen registrations made in setup.
        	unregisterReceiver(screenReceiver);
        }
        Log.d(TAG, "==============20151022 BeemService onDestroy==============");
		// The adapter is cleaned and its static flags set opposite to setup before the disconnect
		// below.
		connection.cleanConnection();
        XmppConnectionAdapter.reconnected = true;
        XmppConnectionAdapter.autoReconnect = false;
        XmppConnectionAdapter.instance = null;
        // disconnect errors are caught so the remaining receivers, listeners and the alarm are
        // still torn down.
        try{
        	connection.disconnect();
        }catch(Exception err){
        	err.printStackTrace();
        }
        Log.i(TAG, "Stopping the service");
        
        if(notificationRegistered) {
        	unregisterReceiver(notificationReceiver);
        }
        
        // Mark the SDK as disconnected
		com.example.android.bitmapfun.util.PreferenceUtils.putBoolean("isConnectedSDK", false, this);
        // Each receiver registered in setup is unregistered here; unregistering one that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        
        if (telephonyManager != null) {
        	// LISTEN_NONE stops call-state callbacks before the references are dropped.
        	telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        	telephonyManager = null;
        }
        
        if(phoneListener != null) {
        	phoneListener = null;
        }
        
        if(connectionConfig != null) {
        	// Reconnection is disabled again on the old configuration before it is dropped.
        	connectionConfig.disableReconnection();
        	connectionConfig = null;
        }
        
        connection = null;
        
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		// Cancelling with the same PendingIntent ends the five-second alarm started at setup.
		alarmMgr.cancel(alarmIntent);
        unregisterReceiver(reconnectReceiver);
        
        // Removes the foreground notification if the service was in the foreground.
        stopForeground(true);
        
        // Releases any wake lock still held.
        releaseWakeLock();
	}
    
    public final void releaseWakeLock() {
		// Does nothing when no lock exists; after release the fields are cleared so the next
		// acquireWakeLock creates a fresh lock.
		if(this.wakeLock != null) {
			try{    
				this.wakeLock.release();
				this.wakeLock = null;
				this.powerManager = null;
			} catch(Exception e) {
			}
		}
	}
 
	/**
	 * Cleans up and closes the current connection.
	 */
    protected final void reconnect() {
		 // Tears down only: nothing here starts a new connection, and disconnect errors are
		 // printed rather than passed to the caller.
		 connection.cleanConnection();
		 try {
			 connection.disconnect();
	 	 } catch(Exception e) {
	 		e.printStackTrace();
	 	 }
	 }
	
	/**
	 * Starts connecting when the network is available.
	 */
	protected final void startConnection() {
		// Does nothing when no network is available; otherwise reconnected is cleared and
		// startConnecting errors are printed and swallowed.
		if(NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
			XmppConnectionAdapter.reconnected = false;
			try {
				connection.startConnecting();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reposts itself on handler every five seconds while stopped is false.
	 */
	final Runnable reconnectRunnable = new ReconnectTask(this);

	/**
	 * Created when the service object is built, on the main thread, so posted tasks run there;
	 * onDestroy sets it to null.
	 */
	Handler handler = new Handler();

	/**
	 * Service.onStartCommand().
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopped = false;
		try{
			// intent is null when the system restarts this START_STICKY service, so
			// getBooleanExtra throws and bootStart falls back to false.
			bootStart = intent.getBooleanExtra("isBoot", false);
		}catch(Exception err){
			bootStart = false;
		}
		
		// Repeats the onCreate setup, except the manifest meta-data read, whenever connection is
		// null.
		if(connection == null) {
			// Initialize broadcast receiver
	        registerReceiver(connectivityReceiver, new IntentFilter(
	                ConnectivityManager.CONNECTIVITY_ACTION));
	
	        preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
	        
	        if(preferences.getBoolean("use_auto_away", false)) {
	            autoAway = true;
	            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	        	registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	        }
	        
	        // Load information from settings
	        this.username = preferences.getString("account_username","").trim();
	        this.password = preferences.getString("account_password","");
	        
			// Overwritten below by xmppPort or 8088, as in onCreate.
			this.port = 5222;

	        this.domain = org.jivesoftware.smack.util.StringUtils.parseServer(this.username);
			this.host = domain;
	        
	        // Override host from config file
	        Properties props = new Properties();
	        try {
	            int id = getResources().getIdentifier("androidpn", "raw", getPackageName());
	            InputStream in = getResources().openRawResource(id);
	            props.load(in);
	            in.close();
	        } catch (Exception e) {
	        }
	        
            this.host = props.getProperty("xmppHost", "10.0.2.2");
            // Parsed without a catch, as in onCreate: a non-numeric xmppPort aborts the start
            // command.
            this.port = Integer.parseInt(props.getProperty("xmppPort", "8088"));
                    
	        // Needs preferences, host, port and domain from the lines above.
	        configureConnection();
	        
	        org.jivesoftware.smack.provider.ProviderManager.getInstance();
	        logConfigure();
	        
	        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        
	        XmppConnectionAdapter.instance = null;
	        connection = new XmppConnectionAdapter(this.connectionConfig, this.username,this.password, this);
	        XmppConnectionAdapter.autoReconnect = true;
	        XmppConnectionAdapter.reconnected = false;
	        binder = new XmppFacade(connection);
	        
	        if(notificationRegistered) {
	        	unregisterReceiver(notificationReceiver);
	        }
	        
	        notificationReceiver = null;
	        // Uses the detail activity and partner id already read in onCreate, since the
	        // meta-data is not reread here.
	        notificationReceiver = new NotificationReceiver(detailPackageName, detailClassName, partnerId);
	        
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.qualatec.push.utils.SHOW_NOTIFICATION");
	        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLICKED");
	        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLEARED");
	        registerReceiver(notificationReceiver, filter, getNotificationPermission(), null);
	        notificationRegistered = true;
	        
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, networkFilter);
	        
	        // Listen for call state changes
	        phoneListener = new PhoneCallListener(BeemService.this);
	        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
	        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	        
	        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	        alarmIntent = PendingIntent.getBroadcast(this, 0, reconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        registerReceiver(reconnectReceiver, new IntentFilter("com.welleno.isharemessage.RECONNECT_ALARM"));
			AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
			long nextTime = System.currentTimeMillis() + 5000;
			// Same five-second repeating reconnect alarm as in onCreate; FLAG_UPDATE_CURRENT
			// reuses the one PendingIntent.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 5000, alarmIntent);
			
			vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		}
		
		Log.e("================20140415 BeemService.java onStartCommand================", "++++++++++++++isBoot=" + bootStart);
		Log.e("================20140419 BeemService.java onStartCommand================", "++++++++++++++ObjectCache.getStatus(\"isConnectedSDK\", getApplicationContext())="
				+ com.example.android.bitmapfun.util.PreferenceUtils.getBoolean("isConnectedSDK", this.getApplicationContext()));
		
		// The condition is always true, so each start command calls startConnecting whatever the
		// isBoot extra says.
		if(bootStart || (!bootStart)) {
			XmppConnectionAdapter.reconnected = false;
			try {
				// Errors are printed and swallowed so MonitorStatusTask is still posted below.
				connection.startConnecting();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(handler != null) {
			// Removing first keeps at most one MonitorStatusTask pending even when several starts
			// arrive within one second.
			handler.removeCallbacks(monitorRunnable);
			handler.postDelayed(monitorRunnable, 1000);
		}
		
		// START_STICKY has the system recreate the service after it is killed and call this with a
		// null intent, which the isBoot handling above absorbs.
		return Service.START_STICKY;
	}

	/**
	 * Posted one second after each start; it removes its own pending copies when it runs.
	 */
	Runnable monitorRunnable = new MonitorStatusTask(this);

	/**
	 * Service.onStart() (deprecated).
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// Mirrors onStartCommand without a return value. The framework calls onStartCommand on
		// platforms that have it, and because that override does not call super, Service's default
		// path into onStart is not taken.
		super.onStart(intent, startId);
		
		stopped = false;
		try{
			bootStart = intent.getBooleanExtra("isBoot", false);
		}catch(Exception err){
			bootStart = false;
		}
		
		// Same setup as onStartCommand, run only when connection is null.
		if(connection == null) {
			// Initialize broadcast receiver
	        registerReceiver(connectivityReceiver, new IntentFilter(
	                ConnectivityManager.CONNECTIVITY_ACTION));
	
	        preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
	        
	        if(preferences.getBoolean("use_auto_away", false)) {
	            autoAway = true;
	            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	        	registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	        }
	        
	        // Load information from settings
	        this.username = preferences.getString("account_username","").trim();
	        this.password = preferences.getString("account_password","");
	        
			this.port = 5222;

	        this.domain = org.jivesoftware.smack.util.StringUtils.parseServer(this.username);
			this.host = domain;
	        
	        // Override host from config file
	        Properties props = new Properties();
	        try {
	            int id = getResources().getIdentifier("androidpn", "raw", getPackageName());
	            InputStream in = getResources().openRawResource(id);
	            props.load(in);
	            in.close();
	        } catch (Exception e) {
	        }
	        
            this.host = props.getProperty("xmppHost", "10.0.2.2");
            this.port = Integer.parseInt(props.getProperty("xmppPort", "8088"));
                    
	        configureConnection();
	        
	        org.jivesoftware.smack.provider.ProviderManager.getInstance();
	        logConfigure();
	        
	        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        
	        XmppConnectionAdapter.instance = null;
	        connection = new XmppConnectionAdapter(this.connectionConfig, this.username,this.password, this);
	        XmppConnectionAdapter.autoReconnect = true;
	        XmppConnectionAdapter.reconnected = false;
	        binder = new XmppFacade(connection);
	        
	        if(notificationRegistered) {
	        	unregisterReceiver(notificationReceiver);
	        }
	        
	        notificationReceiver = null;
	        notificationReceiver = new NotificationReceiver(detailPackageName, detailClassName, partnerId);
	        
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.qualatec.push.utils.SHOW_NOTIFICATION");
	        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLICKED");
	        filter.addAction("com.qualatec.push.utils.NOTIFICATION_CLEARED");
	        registerReceiver(notificationReceiver, filter, getNotificationPermission(), null);
	        notificationRegistered = true;
	        
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, networkFilter);
	        
	        // Listen for call state changes
	        phoneListener = new PhoneCallListener(BeemService.this);
	        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
	        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	        
	        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	        alarmIntent = PendingIntent.getBroadcast(this, 0, reconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        registerReceiver(reconnectReceiver, new IntentFilter("com.welleno.isharemessage.RECONNECT_ALARM"));
			AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
			long nextTime = System.currentTimeMillis() + 5000;
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 5000, alarmIntent);
			
			vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		}
		
		Log.e("================20140415 BeemService.java onStartCommand================", "++++++++++++++isBoot=" + bootStart);
		Log.e("================20140419 BeemService.java onStartCommand================", "++++++++++++++ObjectCache.getStatus(\"isConnectedSDK\", getApplicationContext())="
				+ com.example.android.bitmapfun.util.PreferenceUtils.getBoolean("isConnectedSDK", this.getApplicationContext()));
		
		// Always true, as in onStartCommand.
		if(bootStart || (!bootStart)) {
			XmppConnectionAdapter.reconnected = false;
			try {
				connection.startConnecting();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(handler != null) {
			handler.removeCallbacks(monitorRunnable);
			// The monitor runs one second after this start, replacing any copy still pending.
			handler.postDelayed(monitorRunnable, 1000);
		}
	}
	
	/**
	 * Builds the connection configuration, including the proxy settings.
	 */
	private void configureConnection() {
		
		// ConnectionSetup.prepare runs before any configuration object is created.
		ConnectionSetup.prepare();

		this.proxyEnabled = preferences.getBoolean("proxy_use", false);
		if(proxyEnabled) {
			String proxyType = preferences.getString("proxy_type", "HTTP");
			String proxyServer = preferences.getString("proxy_server", "");
			String proxyUsername = preferences.getString("proxy_username", "");
			String proxyPassword = preferences.getString("proxy_password", "");
			int proxyPort;
			try {
				// A non-numeric proxy_port falls back to 1080: '3128' gives 3128, 'abc' gives
				// 1080.
				proxyPort = Integer.parseInt(preferences.getString("proxy_port", "1080"));
			} catch (NumberFormatException e) {
				proxyPort = 1080;
			}
			// proxy_type must name a ProxyType constant such as HTTP; valueOf throws
			// IllegalArgumentException otherwise, and it is not caught here.
			ProxyType type = ProxyType.valueOf(proxyType);
			this.proxyInfo = new ProxyInfo(type, proxyServer, proxyPort, proxyUsername, proxyPassword);
		} else {
			// Without a proxy a NONE ProxyInfo is still passed, so the configuration always
			// receives one.
			this.proxyInfo = new ProxyInfo(ProxyType.NONE, null, 0, null, null);
		}
		// Reads the host, port and domain fields, so callers set them first.
		this.connectionConfig = new ConnectionConfiguration(host, port, domain, proxyInfo);
		if(preferences.getBoolean("smack_debug", false)) {
			connectionConfig.enableDebugger();
		}
		// Reconnection is switched off on the configuration; the service's own alarm schedules
		// reconnect broadcasts instead.
		connectionConfig.disableReconnection();
		connectionConfig
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// applyDefaults and finishConfiguration run last, after every setting above is made.
		connectionConfig.applyDefaults();
		connectionConfig.finishConfiguration();
	}
	
	/**
	 * Log Configure
	 */
	private static void logConfigure() {
		Log.d(TAG, "configure");
	}
	
	private PreferenceListener preferenceListener = new PreferenceListener(this);
	
	/**
	 * Read by ReconnectTask; set true in onDestroy and false by onCreate and each start.
	 */
	boolean stopped = false;
	
	/**
	 * Gets one entry per screen broadcast: the AsyncTask returned when ScreenStateReceiver
	 * launches a ConnectionCheckTask.
	 */
	protected List tasks = new ArrayList();

	/**
	 * Filled by ConnectionCheckTask from the status_text and status preferences when the screen
	 * goes off while connected and a network is up.
	 */
	String statusText;
	int statusCode;
	
	// Monitors network status changes
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	boolean pendingFlag = false;
    
}
