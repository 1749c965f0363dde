// Stand-in for Umeng share's base share content: the stand-in sends nothing, so the fields are not kept.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
	}

	public void setAppWebSite(String url) {
	}

	public void setTitle(String title) {
	}

	public void setShareImage(UMImage image) {
	}
}
