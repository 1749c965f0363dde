// Stand-in for Renren SDK's user-profile request parameters.
package com.renn.rennsdk.param;

public class GetUserParam {

	private Long userId;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}
}
