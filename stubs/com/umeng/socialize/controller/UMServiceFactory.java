// Stand-in for Umeng share's service factory: openShare shares nothing, it only logs (tag "UMSocialService") the content and platforms.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			private final SocializeConfig config = new SocializeConfig();
			private String content;

			@Override
			public void setAppWebSite(SHARE_MEDIA platform, String url) {
			}

			@Override
			public void setShareContent(String content) {
				this.content = content;
			}

			// Drops the media, so openShare logs only the text; Umeng's service keeps it for
			// sharing.
			@Override
			public void setShareMedia(UMediaObject media) {
			}

			@Override
			public void openShare(Activity activity, boolean forceSso) {
				Log.i("UMSocialService", "openShare " + content + " " + config.getPlatforms());
			}

			@Override
			public SocializeConfig getConfig() {
				return config;
			}
		};
	}
}
