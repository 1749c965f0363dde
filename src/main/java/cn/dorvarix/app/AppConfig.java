/*
 * Holds shared constants for location fallbacks, preference keys, handler message codes, adapter
 * tags and an analytics key.
 */
package cn.dorvarix.app;

/**
 * 用于存放应用的一些常量、参数
 */
public class AppConfig {

	// 定位城市
	public static final double ERROR_LATITUDE = Double.MIN_VALUE;
	public static final double ERROR_LONGITUDE = Double.MIN_VALUE;
	// 定位默认城市
	public final static double defaule_latitude = 22.5429163944;// 纬度
	public final static double default_longitude = 113.9809973097;// 经度

	public final static String CALL_SERVICE = "sp_call_service";
	public final static String CALL_SERVER_SAVE = "sp_call_servce_save";

	// Message
	public static final int APP_LOCATION_HANDLER = 4000;
	public static final int APP_COUSTOM_EDITTEXT_VIEW_CLEAN = 4001;
	public static final int APP_COUSTOM_EDITTEXT_VIEW_CHAGE = 4002;
	public static final int APP_COUSTOM_EDITTEXT_CLEAN_CONTENT = 4003;
	public static final int UI_FAVORABLE_CHANGE = 4004;
	public static final int CIRCLE_HIDE_VIEW = 4005;
	public final static int EDTEXT_CLEAN = 4006;
	public final static int SOFT_KEY_SEARCH = 4007;
	public final static int EDTEXT_CHAGE = 4008;
	public final static int SOFT_KEY_SEARCH_RESULT = 4009;
	public static final int CURRENT_SERVICE_NOTI = 1004;

	public static final int CURRENT_QUEUE_TYPEOFNOTIFY_MSG = 1005;
	public static final int CURRENT_BEFOREHAND_TYPEOFNOTIFY_MSG = 1006;

	// Tag
	public static final int DATE_ADAPTER_ADD = 1000;
	public static final int DATE_ADAPTER_RESET = 1001;
	public static final int APP_DOWNLOAD_TAG = 1007;
	public static final int APP_UPLOAD_NO_CHANGE = 1008;

	public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

}
