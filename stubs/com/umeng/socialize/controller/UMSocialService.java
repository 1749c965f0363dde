// Stand-in for Umeng share's service interface (the members the app calls).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

	void setAppWebSite(SHARE_MEDIA platform, String url);

	void setShareContent(String content);

	void setShareMedia(UMediaObject media);

	void openShare(Activity activity, boolean forceSso);

	SocializeConfig getConfig();
}
