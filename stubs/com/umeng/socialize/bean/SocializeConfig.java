// Stand-in for Umeng share's config: keeps the platforms for the share panel; SSO never runs here.
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private List<SHARE_MEDIA> platforms = Arrays.asList(SHARE_MEDIA.values());

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** The stand-in starts no SSO activity, so no activity result belongs to a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = Arrays.asList(platforms);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}
}
