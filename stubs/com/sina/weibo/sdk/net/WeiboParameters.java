// Stand-in for Sina Weibo SDK's request parameters.
package com.sina.weibo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, Object> params = new HashMap<String, Object>();

	public WeiboParameters(String appKey) {
	}

	public void put(String key, long value) {
		params.put(key, value);
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
