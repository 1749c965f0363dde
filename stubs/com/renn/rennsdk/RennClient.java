// Stand-in for Renren SDK's client: login signs in one fixed Renren account at once (no Renren app, no web page).
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {

	public static final long UID = 300000003L;
	private static RennClient instance;

	private LoginListener loginListener;
	private AccessToken accessToken;
	private Long uid;
	private final RennService rennService = new RennService();

	public interface LoginListener {

		void onLoginSuccess();

		void onLoginCanceled();
	}

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	/**
	 * Ignores the credentials, which the Renren SDK keeps for its sign-in.
	 */
	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void login(Activity activity) {
		accessToken = new AccessToken();
		accessToken.accessToken = "renren-token-" + UID;
		accessToken.expiresIn = 2592000L;
		uid = UID;
		if (loginListener != null) {
			loginListener.onLoginSuccess();
		}
	}

	public Long getUid() {
		return uid;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public RennService getRennService() {
		return rennService;
	}
}
