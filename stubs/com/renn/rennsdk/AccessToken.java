// Stand-in for Renren SDK's access token.
package com.renn.rennsdk;

public class AccessToken {

	public String accessToken;
	public long expiresIn;
}
