/*
 * Caches facts about the device in static fields for later reads. init() stores the Context and
 * reads the device ID, software version and Wi-Fi MAC address once, while setPixel records the
 * screen size separately. The getters return those cached values, so they are null until the
 * matching setup call has run, except for the fixed platform and version strings. hasSimCard and
 * checkNetwork query the system on each call through the stored Context.
 */
package cn.dorvarix.socket.mosse.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**   
 * 设备环境信息 
 * SysInfo.java 
 */
public class SysInfo {
	private static Context context = null;
	/*平台信息*/
	private static String imei ;	
	private static String macAddr;		
	private static String osPlatform = "android";	
	private static String osVersion;	
	private static String pixel; 	
	private static String mosseVersion = "1.0.0.0";
	private static String devType;
	
	public static String getDevType() {
		return devType;
	}
	
	/**
	 * Values are read once here, so a later SIM or Wi-Fi change shows up only after init() is
	 * called again.
	 */
	public static void init(Context context){
		SysInfo.context =  context;
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = TelephonyMgr.getDeviceId(); 
		osVersion = TelephonyMgr.getDeviceSoftwareVersion();
		
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddr = info.getMacAddress();
		devType = "phone";
	}

	public static boolean hasSimCard(){
		boolean result = false;
		// Returns false before init() rather than failing, since there is no Context to query.
		if (context == null ) return result;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY gives true; every other state, including any not listed here, keeps
        // the false default.
        switch (telephonyManager.getSimState()) {
        case TelephonyManager.SIM_STATE_ABSENT:
            result = false; // 没有SIM卡
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_READY:
            result = true;
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
        	result = false;
            break;
       }
		return result;
        
	}
	public static boolean checkSDcard(){
	
		// Needs no Context, so it works before init(); only the fully mounted state counts, so
		// read-only media gives false.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	public static boolean checkNetwork(){
		boolean result = false;
		// Requires init() to have run first, since the stored Context is used directly.
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available; no active network
		// gives false.
		if (null!=networkInfo&&networkInfo.isAvailable()) result = true;
		
		return result;
	}

	/**
	 * The string is height then width, e.g. a 1080 by 1920 portrait screen gives "1920x1080".
	 */
	public static void setPixel(WindowManager windowManager){
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric); 	
		int height = metric.heightPixels; 
		int width = metric.widthPixels; 
	    SysInfo.pixel = height + "x" + width;
	}
	
	//------------getter
	public static String getImei() {
		return imei;
	}

	public static String getMacAddr() {
		return macAddr;
	}

	public static String getOsPlatform() {
		return osPlatform;
	}

	public static String getOsVersion() {
		return osVersion;
	}

	public static String getPixel() {
		return pixel;
	}
	public static String getMosseVersion() {
		return mosseVersion;
	}
	
}
