// Stand-in for Tencent QQ SDK's entry point: login authorizes one fixed QQ account at once (no QQ app, no network).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static final String OPEN_ID = "0A1B2C3D4E5F60718293A4B5C6D7E8F9";
	private static final long EXPIRES_IN = 7776000L;// 秒

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Calls onComplete before returning; the QQ SDK answers later, after its sign-in screen gives
	 * a result.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		token.setOpenId(OPEN_ID);
		token.setAccessToken("qq-token-" + OPEN_ID, System.currentTimeMillis() + EXPIRES_IN * 1000);
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", OPEN_ID);
			response.put("access_token", token.getAccessToken());
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
		return 0;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null && System.currentTimeMillis() < token.getExpireTime();
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public long getExpiresIn() {
		return token.getExpireTime();
	}
}
