// Stand-in for Tencent QQ SDK's profile request: answers the fixed QQ account's profile (no network).
package com.tencent.connect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("nickname", "qq_tester");
			response.put("figureurl_2", "http://127.0.0.1:8091/avatar/qq.png");
			response.put("gender", "\u7537");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
	}
}
