// Stand-in for Sina Weibo SDK's app registration info (the stand-in needs none of it).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
