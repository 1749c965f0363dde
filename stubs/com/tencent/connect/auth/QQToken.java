// Stand-in for Tencent QQ SDK's session token.
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String openId;
	private long expireTime;

	public void setAccessToken(String accessToken, long expireTime) {
		this.accessToken = accessToken;
		this.expireTime = expireTime;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public long getExpireTime() {
		return expireTime;
	}
}
