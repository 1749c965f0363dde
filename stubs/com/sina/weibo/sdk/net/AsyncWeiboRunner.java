// Stand-in for Sina Weibo SDK's API runner: any request answers the fixed Weibo account's profile for the asked uid (no network).
package com.sina.weibo.sdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("id", params.get("uid"));
			response.put("screen_name", "weibo_tester");
			response.put("avatar_large", "http://127.0.0.1:8091/avatar/weibo.png");
			response.put("gender", "f");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response.toString());
	}
}
