/*
 * Holds per-app session state in one shared instance. Login state, network state, device facts and
 * user certificate bytes live in memory, while device ID, corp code, user ID and lock state live
 * in the MOSSE preferences file. getInstance() creates the instance lazily. init() must run before
 * any preference accessor, because it creates the SharedPreferences and the single Editor that
 * every setter reuses, and it also reads device facts and resets the login and network state.
 * SysConfig uses the same preferences file, so deviceId and corpCode written here are read back
 * there, and the reverse.
 */
package cn.dorvarix.socket.mosse.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

public class MosseUtil {
	
	public static final int CONN_STATE_CONNECTED = 1;
	public static final int CONN_STATE__NOT_CONNECTED = 2;
	
	public boolean isFirstLogin() {
		return isFirstLogin;
	}
	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public int getUserState() {
		return userState;
	}
	public void setUserState(int userState) {
		this.userState = userState;
	}
	public int getNetworkState() {
		return networkState;
	}
	public void setNetworkState(int networkState) {
		this.networkState = networkState;
	}

	public String getDeviceId(){		
		return sharedPreferences.getString("deviceId", "");
	}
	
	/**
	 * A null deviceId is passed on; the Android editor treats a null string as removing the key,
	 * so getDeviceId then returns the empty default.
	 */
	public void setDeviceId(String deviceId){
		editor.putString("deviceId", deviceId);
		editor.commit();
	}
	public String getCorpCode(){
		return sharedPreferences.getString("corpCode", "");
	}
	public void setCorpCode(String corpCode){
		editor.putString("corpCode", corpCode);
		editor.commit();
	}
	
	/**
	 * ONLINE_LOGIN, OFFLINE_LOGIN and NOT_LOGIN share one value space for userState, which init()
	 * sets to NOT_LOGIN.
	 */
	public static final int ONLINE_LOGIN = 2;
	public static final int OFFLINE_LOGIN = 3;
	
	/**
	 * Values for networkState; init() starts it at NETWORK_GPRS regardless of the actual
	 * connection.
	 */
	public static final int NETWORK_GPRS = 1;
	public static final int NETWORK_WIFI = 2;
	public static final int NETWORK_NOT_AVAILABLE = 3;
	
	public static final int NOT_LOGIN = 1;
	
	private static MosseUtil mosseUtil;
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private TelephonyManager telephonyManager;
	
	private boolean isFirstLogin;
	
	
	public static MosseUtil getMosseUtil() {
		return mosseUtil;
	}

	/**
	 * Replaces the shared instance; passing null makes the next getInstance() build a new instance
	 * on which init() has not been called.
	 */
	public static void setMosseUtil(MosseUtil mosseUtil) {
		MosseUtil.mosseUtil = mosseUtil;
	}

	private int networkState;

	private int userState;
	
	private String mosseVersion;
	private String osVersion;
	private String osPlatform;
	private String devType;
	
	private String imei;
	private String macAddr;
	private String pixel;
	
	/**
	 * The certificate and voucher arrays are stored and returned by reference, so changes a caller
	 * makes to them are seen by every other holder.
	 */
	private byte[] userCert;
	
	private byte[] userVoucher;

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getMosseVersion() {
		return mosseVersion;
	}

	public void setMosseVersion(String mosseVersion) {
		this.mosseVersion = mosseVersion;
	}

	public String getOsPlatform() {
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getPixel() {
		return pixel;
	}

	public void setPixel(String pixel) {
		this.pixel = pixel;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public byte[] getUserVoucher() {
		return userVoucher;
	}

	public void setUserVoucher(byte[] userVoucher) {
		this.userVoucher = userVoucher;
	}

	public byte[] getUserCert() {
		return userCert;
	}

	public void setUserCert(byte[] userCert) {
		this.userCert = userCert;
	}

	public boolean getLockStates(){
		return sharedPreferences.getBoolean("lockState", false);
	}
	
	public void setLockStates(boolean state){
		editor.putBoolean("lockState", state);
		editor.commit();
	}
	
	public String getUserId(){		
		return sharedPreferences.getString("userId", "");
	}
	
	public void setUserId(String userId){
		// A null userId is ignored and the previously stored value stays, unlike setDeviceId and
		// setCorpCode.
		if(userId != null){
			editor.putString("userId", userId);
			editor.commit();
		}
	}
	
	public static MosseUtil getInstance(){
		if(mosseUtil == null){
			mosseUtil = new MosseUtil();
		}
		return mosseUtil; 
	}
	
	private MosseUtil(){}
	
	/**
	 * The context must be an Activity, since it is cast to one to reach the window manager, and
	 * any other Context throws ClassCastException here. Calling init() again resets networkState,
	 * userState and isFirstLogin.
	 */
	public void init(Context context){
		sharedPreferences = context.getSharedPreferences("MOSSE", 0);
		editor = sharedPreferences.edit();
		telephonyManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		macAddr = getMacInfo(context);
		osPlatform = "android";
		osVersion = telephonyManager.getDeviceSoftwareVersion();
		WindowManager wmManager = ((Activity) context).getWindowManager();
		setPixel(wmManager);
		mosseVersion = sharedPreferences.getString("mosseVersion", "1.0.0.0");
		
		networkState = MosseUtil.NETWORK_GPRS;
		userState = MosseUtil.NOT_LOGIN;
		isFirstLogin = true;
	}
	
	/**
	 * Returns null when Wi-Fi reports no MAC address; the if only copies the same value, so the
	 * result always equals getMacAddress().
	 */
	public String getMacInfo(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = null;
		if(wifiInfo.getMacAddress() != null){
			mac = wifiInfo.getMacAddress();
		}
		return mac;
	}

	@SuppressWarnings("deprecation")
	public void setPixel(WindowManager windowManager){
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric); 	
	    // Stores the DisplayMetrics text form, not the height-x-width string that SysInfo.setPixel
	    // builds, so the two pixel values differ in format.
	    pixel = metric.toString();
	}
	
	/**
	 * Writes only over an existing non-directory file, replacing its contents because the stream
	 * is not in append mode; returns false when the file is missing, is a directory, or the write
	 * throws.
	 */
	public static boolean saveFile(String path, byte[] bta) {
		File file = new File(path);
		boolean result = false;
		if (file != null && file.exists() && !file.isDirectory()) {
			try {
				FileOutputStream fileOS = new FileOutputStream(file);
				try {
					fileOS.write(bta);
				} finally {
					// The finally closes the stream even when write throws; the exception then
					// reaches the outer catch and result stays false.
					fileOS.close();
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return result;
	}
	
	/**
	 * Returns false for a missing path or a directory, and otherwise whatever delete() reports.
	 */
	public static boolean removeFile(String path) {
		File file = new File(path);
		boolean result = true;
		if (file != null && file.exists() && !file.isDirectory()) {
			result = file.delete();
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * True for any existing path that is not a directory.
	 */
	public static boolean checkFile(String path) {
		File file = new File(path);
		boolean result = false;
		if (file != null && file.exists() && !file.isDirectory()) {
			result = true;
		} 
		return result;
	}
}
