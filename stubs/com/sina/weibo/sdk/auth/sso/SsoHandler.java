// Stand-in for Sina Weibo SDK's SSO sign-in: authorize grants one fixed Weibo account at once (no Weibo app, no web page).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String UID = "2000000002";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", "weibo-token-" + UID);
		values.putString("expires_in", "157679999");
		listener.onComplete(values);
	}

	/** authorize starts no activity, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
