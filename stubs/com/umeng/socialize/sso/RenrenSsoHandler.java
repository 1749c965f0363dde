// Stand-in for Umeng share's Renren SSO handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Context context, String appId, String apiKey, String secret) {
	}
}
