/*
 * Signs the user in through QQ, Sina Weibo or Renren, or lets them continue as a guest, then logs
 * that identity in with the app's own server. Each platform handler runs the same two steps:
 * message 9011 marks finished authorization, starts a profile request and shows a progress dialog,
 * and message 9021 carries the profile, which a decode method turns into a server request body.
 * MyAsyncTask sends that body off the main thread and posts the outcome to the shared handler,
 * which stores the session and navigates, or reports failure. Platform clients, the decoded user
 * and the dialog are fields shared across these steps.
 */
package cn.dorvarix.app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.push.impl.CircleDynamicNotificationListener;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAddUserByOpenPlatform;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetUserParam;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the anonymous Handler fields below are inner classes and so hold a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SocialLoginActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "SocialLoginActivity";
	
	private Tencent mTencent = null;
	private AuthInfo mAuthInfo = null;
	private RennClient rennClient = null;
	private SsoHandler mSsoHandler = null;
	/**
	 * Progress dialog for the server login; each platform's 9011 step replaces it, and handler
	 * cancels it on either outcome.
	 */
	private ProgressDialog mProgress;
	
	private Oauth2AccessToken mOauth2AccessToken = null;
	/**
	 * Last decoded user sent to the server, overwritten by whichever platform delivers its profile
	 * last.
	 */
	private RequestMsgBodyOfAddUserByOpenPlatform mUserInfo = null;
	
	/**
	 * Class of the screen that opened this one. When it is set, guest login is hidden and a
	 * successful login just finishes back to that screen instead of opening IndexActivity.
	 */
	private Class<?> source;// 非空时登录成功后直接返回来源页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The extra is cast to a Class; with no "source" extra the field stays null and the normal
		// path to IndexActivity applies.
		source = (Class<?>) getIntent().getSerializableExtra("source");
		initView();
	}
	
	private void initView() {
		findViewById(R.id.login_by_qq).setOnClickListener(this);
		findViewById(R.id.login_by_weibo).setOnClickListener(this);
		findViewById(R.id.login_by_renren).setOnClickListener(this);
		findViewById(R.id.login_by_guest).setOnClickListener(this);
		
		//有来源时隐藏游客登录
		if (source != null) {
			findViewById(R.id.login_by_guest).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_by_qq:
			// A new login starts when no Tencent instance exists, its session is no longer valid or
			// the server login has not succeeded; otherwise the user is just told they are already
			// logged in.
			if (mTencent == null || !mTencent.isSessionValid() || App.getInstance().getLoginUser() == null) {
				login_by_qq();
			} else {
				Toast.makeText(SocialLoginActivity.this, "QQ已登录", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.login_by_weibo:
			// Same test as for QQ, using the validity of the stored Weibo token instead of the
			// Tencent session.
			if (mOauth2AccessToken == null || !mOauth2AccessToken.isSessionValid() || App.getInstance().getLoginUser() == null) {
				login_by_weibo();
			} else {
				Toast.makeText(SocialLoginActivity.this, "微博已登录", Toast.LENGTH_LONG).show();
			}
			break;
		// Renren has no already-logged-in check, so each tap starts a fresh login.
		case R.id.login_by_renren:
			login_by_renren();
			break;
		// Guest entry makes no server call and sets no login user here; it opens the index screen
		// directly and closes this one.
		case R.id.login_by_guest: {
			Intent intent = new Intent(SocialLoginActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();
		}
			break;
		}
	}
	
	/**
	 * Drives the QQ flow on the main thread: 9011 fetches the QQ profile with the token of the
	 * current Tencent instance, and 9021 carries the profile JSON to decode and send to the
	 * server.
	 */
	private Handler qqHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9011:
				Toast.makeText(getApplicationContext(), "QQ授权成功", Toast.LENGTH_LONG).show();
				// mTencent must still be the instance created in login_by_qq, since its token
				// authorizes the profile request.
				UserInfo mInfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
				mInfo.getUserInfo(new QQRequestListener(getApplicationContext(), 9902, qqHandler));
				
				// The dialog is created after the profile request is queued and is cancelled by the
				// server login's result handler. It is also cancelable by the user.
				mProgress = new ProgressDialog(SocialLoginActivity.this);
				mProgress.setMessage("正在登录...");
				mProgress.setCancelable(true);
				mProgress.show();
				break;
			case 9021:
				JSONObject response = (JSONObject) msg.obj;
				
				// A null result means a required JSON field was missing, and no server request is
				// made.
				mUserInfo = decodeQQResponseUserData(response);
				if (mUserInfo != null) {
					new MyAsyncTask(mUserInfo).execute();
				} else {
					Toast.makeText(getApplicationContext(), "解析用户信息错误", Toast.LENGTH_LONG).show();
				}
			default:
				break;
			}
		};
	};
	
	/**
	 * Merges the session fields held by mTencent with the QQ profile JSON into one server request.
	 * Gender is male only when "gender" equals "男"; any other value maps to female. A missing key
	 * throws JSONException, and the method then returns null.
	 */
	private RequestMsgBodyOfAddUserByOpenPlatform decodeQQResponseUserData(JSONObject response) {
		RequestMsgBodyOfAddUserByOpenPlatform userInfo = new RequestMsgBodyOfAddUserByOpenPlatform();
		try {
			userInfo.setOpenToken(mTencent.getAccessToken());
			userInfo.setUid(mTencent.getOpenId());
			userInfo.setExpireTime(mTencent.getExpiresIn());
			userInfo.setNickname(response.getString("nickname"));
			userInfo.setFace(response.getString("figureurl_2"));
			userInfo.setGender(response.getString("gender").equals("男") ? UserEnum.GENDER_MALE.getCode() : UserEnum.GENDER_FEMALE.getCode());
			userInfo.setOsType(UserEnum.DEVICE_ANDROID.getCode());
			userInfo.setOpenPlatformType(UserEnum.OPEN_PLATFORM_QQ.getCode());
			userInfo.setDeviceCode(App.getInstance().getImei());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return userInfo;
	}
	
	/**
	 * Creates a new Tencent instance on each call, replacing any earlier session, and starts
	 * authorization, with results delivered to qqHandler.
	 */
	private void login_by_qq() {
		mTencent = Tencent.createInstance(Constants.APPID_QQ, SocialLoginActivity.this);
		mTencent.login(SocialLoginActivity.this, Constants.SCOPE_QQ, new QQRequestListener(getApplicationContext(), 9901, qqHandler));
	}
	
	/**
	 * Same two-step flow for Weibo: 9011 carries the authorization Bundle and 9021 the raw profile
	 * response string.
	 */
	private Handler weiboHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9011:
				Toast.makeText(getApplicationContext(), "微博授权成功", Toast.LENGTH_LONG).show();
				
				// The parsed token is kept in a field because onClick checks its validity and
				// decodeWeiboResponseUserData later reads its uid, token and expiry.
				mOauth2AccessToken = Oauth2AccessToken.parseAccessToken((Bundle) msg.obj);
				WeiboParameters params = new WeiboParameters(Constants.APPKEY_WEIBO);
				// The uid is sent as a number, so Long.parseLong throws NumberFormatException if
				// it is not numeric.
				params.put("uid", Long.parseLong(mOauth2AccessToken.getUid()));
				params.put("access_token", mOauth2AccessToken.getToken());
				// The profile URL is the first entry of sAPIList in this package's Constants, not
				// the imported common Constants; the listener posts the reply back here as 9021.
				new AsyncWeiboRunner(getApplicationContext()).requestAsync(cn.dorvarix.app.login.Constants.sAPIList.get(0), params, "GET", new WeiboRequestListener(getApplicationContext(),
						weiboHandler));
				
				mProgress = new ProgressDialog(SocialLoginActivity.this);
				mProgress.setMessage("正在登录...");
				mProgress.setCancelable(true);
				mProgress.show();
				break;
			case 9021:
				mUserInfo = decodeWeiboResponseUserData((String) msg.obj);
				if (mUserInfo != null) {
					new MyAsyncTask(mUserInfo).execute();
				} else {
					Toast.makeText(getApplicationContext(), "解析用户信息错误", Toast.LENGTH_LONG).show();
				}
			default:
				break;
			}
		};
	};
	
	/**
	 * Parses the profile response and merges it with the stored Weibo token. Gender "m" maps to
	 * male and any other value to female. Malformed JSON or a missing key makes the method return
	 * null.
	 */
	private RequestMsgBodyOfAddUserByOpenPlatform decodeWeiboResponseUserData(String responseStr) {
		RequestMsgBodyOfAddUserByOpenPlatform userInfo = new RequestMsgBodyOfAddUserByOpenPlatform();
		try {
			JSONObject response = new JSONObject(responseStr);
			userInfo.setOpenToken(mOauth2AccessToken.getToken());
			userInfo.setUid(mOauth2AccessToken.getUid());
			userInfo.setExpireTime(mOauth2AccessToken.getExpiresTime());
			userInfo.setNickname(response.getString("screen_name"));
			userInfo.setFace(response.getString("avatar_large"));
			userInfo.setGender(response.getString("gender").equals("m") ? UserEnum.GENDER_MALE.getCode() : UserEnum.GENDER_FEMALE.getCode());
			userInfo.setOsType(UserEnum.DEVICE_ANDROID.getCode());
			userInfo.setOpenPlatformType(UserEnum.OPEN_PLATFORM_SINA_WEIBO.getCode());
			userInfo.setDeviceCode(App.getInstance().getImei());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return userInfo;
	}
	
	/**
	 * mSsoHandler is reset so each tap builds a handler from fresh AuthInfo; onActivityResult
	 * forwards to whichever handler is current.
	 */
	private void login_by_weibo() {
		mAuthInfo = new AuthInfo(SocialLoginActivity.this, Constants.APPKEY_WEIBO, Constants.REDIRECT_URL_WEIBO, Constants.SCOPE_WEIBO);
		mSsoHandler = null;
		
		if (mSsoHandler == null && mAuthInfo != null) {
			mSsoHandler = new SsoHandler(SocialLoginActivity.this, mAuthInfo);
		}
		
		if (mSsoHandler != null) {
			mSsoHandler.authorize(new WeiboRequestListener(getApplicationContext(), weiboHandler));
		} else {
			Log.e(TAG, "Please setWeiboAuthInfo(...) for first");
		}
	}
	
	/**
	 * Renren flow: 9011 requests the user record for rennClient's uid, and 9021 decodes it. If the
	 * request cannot be sent, failure goes straight to the shared handler.
	 */
	private Handler rennHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9011:
				Toast.makeText(getApplicationContext(), "人人网授权成功", Toast.LENGTH_LONG).show();
				GetUserParam param = new GetUserParam();
				param.setUserId(rennClient.getUid());
				try {
					rennClient.getRennService().sendAsynRequest(param, new RennLoginListener(rennHandler));
				} catch (RennException e) {
					e.printStackTrace();
					// The break skips the dialog creation below, so no dialog is left showing
					// after this failure.
					handler.sendEmptyMessage(MSG_ID_LOGIN_FAILED);
					break;
				}
				
				mProgress = new ProgressDialog(SocialLoginActivity.this);
				mProgress.setMessage("正在登录...");
				mProgress.setCancelable(true);
				mProgress.show();
				break;
			case 9021:
				
				mUserInfo = decodeRennResponseUserData(msg.obj.toString());
				if (mUserInfo != null) {
					new MyAsyncTask(mUserInfo).execute();
				} else {
					Toast.makeText(getApplicationContext(), "解析用户信息错误", Toast.LENGTH_LONG).show();
				}
			default:
				break;
			}
		};
		
	};
	
	/**
	 * Cuts the response from the first "{" to the last "}" before parsing, so "Result:
	 * {\"response\":{...}}" becomes "{\"response\":{...}}"; with no "{" at all, indexOf gives -1
	 * and substring throws. From the "response" object it takes the first avatar whose size is
	 * "HEAD". An empty face or a missing key makes the method return null.
	 */
	private RequestMsgBodyOfAddUserByOpenPlatform decodeRennResponseUserData(String responseStr) {
		int index = responseStr.indexOf("{");
		int endIndex = responseStr.lastIndexOf("}");
		String s = responseStr.substring(index, endIndex + 1);
		System.out.println(s);
		RequestMsgBodyOfAddUserByOpenPlatform userInfo = new RequestMsgBodyOfAddUserByOpenPlatform();
		try {
			
			JSONObject response = new JSONObject(s).getJSONObject("response");
			// Token and expiry come from the client's access token, while the uid comes from the
			// returned record.
			userInfo.setOpenToken(rennClient.getAccessToken().accessToken);
			userInfo.setExpireTime(rennClient.getAccessToken().expiresIn);
			userInfo.setUid(response.getString("id"));
			userInfo.setNickname(response.getString("name"));
			JSONArray avatars = response.getJSONArray("avatar");
			for (int i = 0; i < avatars.length(); i++) {
				if (avatars.optJSONObject(i).getString("size").equals("HEAD")) {
					userInfo.setFace(avatars.optJSONObject(i).getString("url"));
					break;
				}
			}
			if (userInfo.getFace().equals("")) {
				return null;
			}
			userInfo.setGender(response.getJSONObject("basicInformation").getString("sex").equals("MALE") ? UserEnum.GENDER_MALE.getCode() : UserEnum.GENDER_FEMALE.getCode());
			userInfo.setOsType(UserEnum.DEVICE_ANDROID.getCode());
			userInfo.setOpenPlatformType(UserEnum.OPEN_PLATFORM_RENN.getCode());
			userInfo.setDeviceCode(App.getInstance().getImei());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return userInfo;
	}
	
	/**
	 * Initializes the Renren client singleton with the app credentials and scope on every call;
	 * its login listener posts results to rennHandler.
	 */
	private void login_by_renren() {
		rennClient = RennClient.getInstance(SocialLoginActivity.this);
		rennClient.init(Constants.APPID_RENN, Constants.APIKEY_RENN, Constants.SECRET_KEY_RENN);
		rennClient.setScope(Constants.SCOPE_RENN);
		rennClient.setLoginListener(new RennLoginListener(rennHandler));
		rennClient.login(SocialLoginActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Sends the decoded open-platform user to the server and reports the outcome to handler. The
	 * blocking sendMsgSync runs in doInBackground, and the pair of send code and reply is read on
	 * the main thread in onPostExecute.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Object[]> {
		private RequestMsgBodyOfAddUserByOpenPlatform userInfo = null;
		
		public MyAsyncTask(RequestMsgBodyOfAddUserByOpenPlatform user) {
			userInfo = user;
		}
		
		@Override
		protected Object[] doInBackground(Void... v) {
			
			Msg msg = new Msg();
			
			// Header values are fixed for every login request made here.
			MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000011L, 12, 1L, 0);
			msg.setMsgHead(msgHead);
			msg.setMsgBody(userInfo);
			
			Msg resMsg = new Msg();
			
			// Blocks the background thread until a reply fills resMsg or the 10000L limit passes;
			// only a code of 0 counts as a success below.
			int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10000L);
			
			return new Object[] { code, resMsg };
		}
		
		@Override
		protected void onPostExecute(Object[] result) {
			int code = (Integer) result[0];
			Msg resMsg = (Msg) result[1];
			// Success needs both a zero send code and a reply header with error code 0; every
			// other path posts MSG_ID_LOGIN_FAILED.
			if (code == 0) {
				if (resMsg.getMsgHead() != null && resMsg.getMsgHead().getErrorCode() == 0) {
					ResponseMsgBodyOfLogin login = new ResponseMsgBodyOfLogin();
					try {
						// If decoding fails, the login fails like a refused one.
						resMsg.getDeMsgBodyTemp().decode(login);
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_ID_LOGIN_FAILED);
						return;
					}
					Message msg = handler.obtainMessage();
					msg.what = MSG_ID_LOGIN_SUCCESS;
					msg.obj = login;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(MSG_ID_LOGIN_FAILED);
				}
				super.onPostExecute(result);
			} else {
				handler.sendEmptyMessage(MSG_ID_LOGIN_FAILED);
			}
		}
		
	}
	
	/**
	 * Message kinds understood by handler, set by MyAsyncTask and by the Renren request failure.
	 */
	private final static int MSG_ID_LOGIN_SUCCESS = 1;
	private final static int MSG_ID_LOGIN_FAILED = 2;
	
	/**
	 * Handles the final step: on success it stores the token, sets the app user, closes the progress
	 * dialog, then navigates; on failure it closes the dialog and says so.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_LOGIN_SUCCESS:
				ResponseMsgBodyOfLogin user = (ResponseMsgBodyOfLogin) msg.obj;
				// 保存Token
				PreferenceUtils.put("user_token", user.getToken());
				App.getInstance().setUser(user);
				// A notification listener is added only when none is registered, so repeated
				// logins do not stack listeners.
				if (App.getNotificationListeners().isEmpty())
					App.addNotificationListener(new CircleDynamicNotificationListener(getApplicationContext()));
				
				//取消Dialog
				if (mProgress != null && mProgress.isShowing())
					mProgress.cancel();
				
				// With a source, finishing returns to the screen that asked for login; without
				// one, the index screen is opened first.
				if (source != null) {
					finish();
				} else {
					Intent intent = new Intent(SocialLoginActivity.this, IndexActivity.class);
					startActivity(intent);
					finish();
				}
				
				break;
			case MSG_ID_LOGIN_FAILED:
				if (mProgress != null && mProgress.isShowing())
					mProgress.cancel();
				// The toast text is LOGIN_FAILED's description, so changing that enum text changes
				// this message.
				Toast.makeText(getApplicationContext(), UserEnum.LOGIN_FAILED.getDescription(), Toast.LENGTH_LONG).show();
				break;
			}
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below for each period the
		// screen is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
