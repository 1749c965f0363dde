/*
 * Keeps a static Android Context and answers device checks through it: whether a SIM is ready,
 * whether a network is available, whether external storage is mounted, plus a screen-size string
 * and device fields exposed through getters. init must run before the context-based checks, which
 * return false while context is null. Of the cached fields, the shown code assigns only pixel, in
 * the private setPixel.
 */
package cn.dorvarix.socket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class SysInfo {

	/**
	 * Shared by every context-based method below; it stays set until init assigns another value.
	 */
	public static Context context = null;
    // 手机IMEI 唯一标识
    private static String imei;
    // 手机mac地址
    private static String macAddr;
    // 操作系统名称
    private static String osPlatform;

    // 操作系统版本
    private static String osVersion;
    // 屏幕像素
    private static String pixel;

    // mosse 版本
    private static String mosseVersion;

	/**
	 * 初始化 保存上下文
	 * @param c
	 */
	public static void init(Context c) {
		context = c;

	}

	/**
	 * 判断是否有SIM卡
	 * @return 是否
	 */
	public static boolean hasSimCard(){
		// Without a context there is no TelephonyManager to query, so no SIM is reported.
		if(context == null){
			return false;
		}
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean result = false;
		// Only SIM_STATE_READY yields true; absent, unknown, network-locked, PIN- or PUK-required
		// states and any state not listed leave result false.
		switch (telephonyManager.getSimState()){
			case TelephonyManager.SIM_STATE_READY:
				result = true;
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				result = false;
				break;
		}
		return result;
	}

    /**
     * 判断SD卡是否存在
     * @return
     */
    public static boolean checkSDcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }


	/**
	 * 判断网络是否连接
	 * @return 是否
	 */
	public static boolean checkNetwork(){
		if(context == null){
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both that case and an
		// unavailable network count as disconnected.
		return networkInfo != null && networkInfo.isAvailable();
	}

   private static void setPixel() {
        // Requires init to have run first, because context is used here without a null check.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        // The longer side always comes first, so a 1080-wide, 1920-tall portrait screen gives
        // "1920x1080", the same as in landscape.
        if (x > y){
            pixel = x + "x" + y;
        }else{
            pixel = y + "x" + x;
        }

    }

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
