/*
 * Application singleton that sets up shared services at startup: the local database manager, the
 * socket connection, image loading, version info, the file cache and first-launch preferences.
 * connectScoket registers two connection status types and listeners that turn status changes into
 * handler messages. Reaching the connected state triggers an auto-login task when a saved token
 * exists. Notification listeners live in a static list. Each listener is initialized as it is
 * added, and Exit destroys them all before stopping the socket service and killing the process.
 */
package cn.dorvarix.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.common.AutoLoginAsyncTask;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.common.FileCache;
import cn.dorvarix.app.db.DBManager;
import cn.dorvarix.app.login.UserEnum;
import cn.dorvarix.app.push.INotificationListener;
import cn.dorvarix.app.push.impl.CircleDynamicNotificationListener;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.socket.android.mc.MCService;
import cn.dorvarix.socket.android.mc.status.BootableConnectStatus;
import cn.dorvarix.socket.android.mc.status.ServerConnectStatus;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAutoLogin;
import cn.dorvarix.socket.domain.message.user.RequestMsgOfAutoLogin;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.domain.message.user.ResponseMsgOfLogin;
import cn.dorvarix.socket.mosse.config.SysInfo;
import cn.dorvarix.socket.msgcenter.message.BaseMsgCenter;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.status.IStateInfo;
import cn.dorvarix.socket.part.status.StatusChangeListener;
import cn.dorvarix.socket.part.status.StatusManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.common.message.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class App extends Application {
	private static String TAG = "WeRomanceApp";
	/**
	 * Assigned in onCreate, so getInstance returns null until the framework has created the
	 * application.
	 */
	private static App myApplication = null;
	private static DBManager dbManager;
	private static BaseMsgCenter msgCenter;
	
	/**
	 * Starts as an empty list, so Exit can iterate it even if no listener was ever added.
	 */
	private static List<INotificationListener> notificationListeners = new ArrayList<INotificationListener>();
	public static int versionCode = 0;
	public static String versionName;
	public static String packageName;
	private ResponseMsgBodyOfLogin user;
	/**
	 * Failed auto-login attempts count up from this value; autoLogin stops posting retries once it
	 * reaches 5.
	 */
	private int loginTimes = 1;

	public static DBManager getDbManager() {
		return App.dbManager;
	}

	public static void setDbManager(DBManager dbManager) {
		App.dbManager = dbManager;
	}

	public static BaseMsgCenter getMsgCenter() {
		return msgCenter;
	}

	public static void setMsgCenter(BaseMsgCenter msgCenter) {
		App.msgCenter = msgCenter;
	}

	public static List<INotificationListener> getNotificationListeners() {
		return notificationListeners;
	}

	/**
	 * Replaces the whole list and initializes each listener in it; an empty list leaves nothing to
	 * initialize.
	 */
	public static void setNotificationListeners(List<INotificationListener> notificationListeners) {
		App.notificationListeners = notificationListeners;
		
		for(INotificationListener listener : App.notificationListeners){
			listener.initListener();
		}
	}
	
	/**
	 * Initializes the listener before storing it, so every listener in the list has been
	 * initialized; adding the same one twice initializes it twice.
	 */
	public static void addNotificationListener(INotificationListener notificationListener) {
		notificationListener.initListener();
		App.notificationListeners.add(notificationListener);
	}

	public static App getInstance() {
		return myApplication;
	}

	/**
	 * Receives status messages posted from the connection listeners in connectScoket: code 1 means
	 * connected, code 2 means disconnected.
	 */
	private WeakRefHandler handler = new WeakRefHandler(myApplication) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				//服务器连接正常，自动登陆
				String userToken = PreferenceUtils.getString("user_token");
				// Without a saved token there is nothing to log in with, so the connected message
				// is ignored.
				if(!StringUtils.isEmpty(userToken)){
					RequestMsgBodyOfAutoLogin userInfo = new RequestMsgBodyOfAutoLogin();
					userInfo.setToken(userToken);
					userInfo.setDeviceCode(getInstance().getImei());
					userInfo.setType(UserEnum.DEVICE_ANDROID.getCode());
					new AutoLoginAsyncTask(
							getApplicationContext(),
							userInfo).execute();
				}
				
				break;
			case 2:
				Log.e(TAG, "\u670d\u52a1\u5668\u8fde\u63a5\u4e2d\u65ad");
				break;
			}
		}
	};
	@Override									
	public void onCreate() {
		super.onCreate();
		// The instance must be stored before the database manager and socket setup run, because
		// they receive it or reach it through getInstance.
		myApplication = this;
		dbManager = new DBManager(myApplication);
		connectScoket();
		PreferenceUtils.init(this);
		packageName = getPackageName();
		// 初始化图片框
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(new File(Constants.IMG_CACHE_PATH)))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);


		// 初始化获取版本信息
		initVersionInfo();

		FileCache.getInstance(this).checkCacheFolder();

		// 第一次启动,设置评论通知提醒默认开启
		// 第一次启动,设置新的赞通知提醒默认开启
		if (!PreferenceUtils.getBoolean("notfirst")) {
			PreferenceUtils.put("comment_notic", true);
			PreferenceUtils.put("like_notic", true);
			PreferenceUtils.put("notfirst", true);
		}
	}

	/**
	 * If the package lookup throws, versionCode stays 0 and versionName stays null.
	 */
	private void initVersionInfo() {
		PackageManager pm = this.getApplicationContext().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 连接Scoket通信服务器
	 */
	private void connectScoket() {
		//设置上下文
		SysInfo.init(getApplicationContext());
		// 注册状态
		StatusManager.addStatus(new ServerConnectStatus());
		StatusManager.addStatus(new BootableConnectStatus());
		// 监听服务器连接状态
		StatusChangeListener serverStatusListener = new StatusChangeListener() {

			@Override
			public void onChangeEnd(IStateInfo oldStateInfo,
						IStateInfo newStateInfo) {

				// States are matched by getValue, not by identity. Any state other than connected
				// or unconnected posts nothing.
				if (newStateInfo.getValue() == ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT
					.getValue()) {
					//服务器连接正常，自动登陆
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);

				} else if (newStateInfo.getValue() == ServerConnectStatus.SERVER_CONNECT_STATUS_UNCONNECT
					.getValue()) {
					//服务器连接中断
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);

				}
			}

			@Override
			public void onChangeBegin(IStateInfo oldStateInfo,
							IStateInfo newStateInfo) {

			}

		};
		StatusManager.addStatusChangeListener(
			ServerConnectStatus.class.getSimpleName(), serverStatusListener);

		StatusChangeListener bootStatusListener = new StatusChangeListener() {

			@Override
			public void onChangeEnd(IStateInfo oldStateInfo,
						IStateInfo newStateInfo) {

				// Boot begin posts code 3 and boot end posts code 4.
				if (newStateInfo.getValue() == BootableConnectStatus.BOOT_CONNECT_STATUS_BEGIN
					.getValue()) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				} else if (newStateInfo.getValue() == BootableConnectStatus.BOOT_CONNECT_STATUS_END
					.getValue()) {
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onChangeBegin(IStateInfo oldStateInfo,
							IStateInfo newStateInfo) {

			}

		};
		StatusManager
			.addStatusChangeListener(
				BootableConnectStatus.class.getSimpleName(),
				bootStatusListener);
		// Scoket后台服务初始化
		MCService.getInstance().init(getApplicationContext());
		Properties properties = new Properties();
		properties.put("host", getResources().getString(R.string.socket_host));
		properties.put("port", getResources().getString(R.string.socket_port));
		MCService.getInstance().start(properties);
		msgCenter = MCService.getInstance().getMsgCenter();
	}

	public ResponseMsgBodyOfLogin getLoginUser() {
		return user;
	}

	public void setUser(ResponseMsgBodyOfLogin user) {
		this.user = user;
	}

	public String getImei() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return TelephonyMgr.getDeviceId();
	}


	/**
	 * Listeners are destroyed before the socket service stops, then the app's activities are
	 * closed, and finally the process is killed, so no code after this call runs.
	 */
	public void Exit(Context cont) {
		//退出前静止所有的消息通知服务
		for(INotificationListener listener : notificationListeners){
			listener.destroyListener();
		}
		MCService.getInstance().stop();
		AppManager.getAppManager().AppExit(cont);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 自动登陆
	 */
	private void autoLogin(final String token) {
		// The synchronous send runs off the main thread in doInBackground. Its result code and
		// response are returned together as an Object array and unpacked in onPostExecute.
		new AsyncTask<Void, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(Void... params) {
				// 创建消息对象
				Msg msg = new Msg();

				// 构建消息头
				MsgHead msgHead = new MsgHead(
						1,
						"1",
						1,
						"1",
						1,
						4000, 40000009L, 12, 1L, 0);
				msg.setMsgHead(msgHead);

				// 构建消息体对象
				RequestMsgOfAutoLogin reqAutoLogin = new RequestMsgOfAutoLogin();
				reqAutoLogin.setToken(token);
				reqAutoLogin.setType(1);
				reqAutoLogin
				.setDeviceCode("fsjdflksjdalkfjdslkfjljfljasflkjsdklfs");

				// 通过消息中心发起同步调用，用来获取消息的返回结果
				Msg resp = new Msg();
				// Blocks until a response fills resp or the timeout of 10000 passes; the returned
				// code is treated as success only when it is 0.
				int code = msgCenter.sendMsgSync(msg, resp, 10000);

				return new Object[]{code, resp};
			}

			@Override
			protected void onPostExecute(Object[] result) {

				int code = (Integer) result[0];
				Msg resp = (Msg) result[1];
				// Both a nonzero send code and a response with a missing head or a nonzero error
				// code count as failures. Each failure increments loginTimes and posts message
				// code 5 while the count stays below 5. Starting from 1, failures raise it to 2, 3
				// and 4 with a post each; the fourth failure reaches 5 and posts nothing.
				if (code == 0) {
					if (resp.getMsgHead() == null
							|| resp.getMsgHead().getErrorCode() != 0) {
						// 对错误代码进行处理
						// 失败重连次数++
						loginTimes++;
						if (loginTimes < 5) {

							Message msg2 = handler.obtainMessage();
							msg2.what = 5;
							handler.sendMessage(msg2);

						}
					} else {
						// 消息已返回
						ResponseMsgOfLogin resLogin = new ResponseMsgOfLogin();
						// A decode exception is swallowed, leaving resLogin's status at whatever
						// default it has. The notification listener is then added only when that
						// status equals 1.
						try {
							resp.getDeMsgBodyTemp().decode(resLogin);
						} catch (Exception e) {
						}
						int status = resLogin.getStatus();
						if (status == 1) {

							//启动圈子动态通知监听
							App.addNotificationListener(new CircleDynamicNotificationListener(getApplicationContext()));

						}
					}
				} else {
					loginTimes++;
					if (loginTimes < 5) {

						Message msg2 = handler.obtainMessage();
						msg2.what = 5;
						handler.sendMessage(msg2);

					}
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

}
