/*
 * Holds app-wide constants: error codes, intent and broadcast keys, server address pieces, cache
 * paths and third-party login settings. The path constants are meant to be joined onto
 * SERVER_URL_BASE. The cache paths are computed once, when the class is first loaded, from
 * external storage and App.packageName.
 */
package cn.dorvarix.app.common;

import android.os.Environment;

import cn.dorvarix.app.App;

import java.io.File;

public class Constants {
	
	
	
	/** 错误码 */
	/**
	 * @fieldName: UNKNOW_ERROR
	 * @fieldType: int
	 * @Description: 未知错误
	 */
	public static final int UNKNOW_ERROR = 0xFF0001;
	/**
	 * @fieldName: REQUEST_FAILURE
	 * @fieldType: int
	 * @Description: 请求失败
	 */
	public static final int REQUEST_FAILURE = 0xFF0002;
	
	
	/**
	 * Key under which a user id is put into an Intent.
	 */
	public static final String INTENT_USERID_KEY = "userid";
	/**
	 * Key for the message type carried in broadcast intents.
	 */
	public static final String BROADCAST_INTENT_MSGTYPE_KEY = "msgType";
	
	
	/**
	 * Base that the relative path constants below are appended to.
	 */
	public static final String SERVER_URL_BASE = "https://www.app-server.example:8082/Romance_Server";
	public static final String CIRCLE_DYNAMIC_URL = "/circle/dynamic";
	public static final String CIRCLE_DYNAMIC_HOME = "/index";
	/**
	 * The trailing separator expects a dynamic id to be appended.
	 */
	public static final String CIRCLE_DYNAMIC_DETAIL = "/detail/";
	/**
	 * Ends in a query parameter, so a user id is appended directly after it. The comment, like and
	 * "my" paths work the same way.
	 */
	public static final String CIRCLE_COLLECTION = "/collection?userId=";
	public static final String USER_NOTIFICATION_COMMENT = "/comment?userId=";
	public static final String USER_NOTIFICATION_LIKE = "/like?userId=";
	public static final String CIRCLE_MY = "/my?userId=";
	public static final String USER_NOTIFICATION_URL = "/user/notification";
	public static final String ABOUT_US_URL = "/about/us";
	
	public static final String NOTIFY_ID = "notify_id";
	
	
	/**
	 * Read once at class initialization and not refreshed afterwards.
	 */
	public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * Builds <external storage>/Android/data/<package name>/cache using the platform separator.
	 */
	public static final String CACHE_PATH = SD_CARD.concat(File.separator + "Android/data"+  File.separator + App.packageName + File.separator + "cache");
	
	/**
	 * Ends with a separator so image file names can be concatenated directly.
	 */
	public static final String IMG_CACHE_PATH = CACHE_PATH.concat(File.separator + "imgs" + File.separator);
	
	
	//缓存用户信息
	public static final String USERINFO_CACHE_KEY = "User";
	
	
	/** 自己注册的应用信息 */
	public static final String APPID_QQ = "YOUR_QQ_APP_ID";
	public static final String SCOPE_QQ = "all";
	public static final String APPID_WX = "YOUR_WX_APP_ID";
	public static final String SECRET_KEY_WX = "YOUR_WX_SECRET_KEY";
	public static final String APPKEY_QQ = "YOUR_QQ_APP_KEY";
	public static final String APPKEY_WEIBO = "YOUR_WEIBO_APP_KEY";
	/**
	 * Weibo permission scopes joined into one comma-separated string with no spaces.
	 */
	public static final String SCOPE_WEIBO = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	public static final String REDIRECT_URL_WEIBO = "https://api.weibo.com/oauth2/default.html";
	public static final String APPID_RENN = "YOUR_RENN_APP_ID";
	public static final String APIKEY_RENN = "YOUR_RENN_API_KEY";
	public static final String SECRET_KEY_RENN = "YOUR_RENN_SECRET_KEY";
	public static final String SCOPE_RENN = "read_user_status";
}
