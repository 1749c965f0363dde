// Stand-in for Renren SDK's API service: a user request answers the fixed Renren account's profile for the asked id (no network).
package com.renn.rennsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetUserParam;

public class RennService {

	/**
	 * Calls back before returning, on the caller's thread; the Renren SDK answers later, once its
	 * network request completes.
	 */
	public void sendAsynRequest(GetUserParam param, RennExecutor.CallBack callBack) throws RennException {
		if (param.getUserId() == null) {
			throw new RennException("no user id");
		}
		try {
			JSONArray avatar = new JSONArray();
			avatar.put(new JSONObject().put("size", "TINY").put("url", "http://127.0.0.1:8091/avatar/renren-tiny.png"));
			avatar.put(new JSONObject().put("size", "HEAD").put("url", "http://127.0.0.1:8091/avatar/renren.png"));
			JSONObject user = new JSONObject();
			user.put("id", param.getUserId());
			user.put("name", "renren_tester");
			user.put("avatar", avatar);
			user.put("basicInformation", new JSONObject().put("sex", "MALE"));
			callBack.onSuccess(new RennResponse(new JSONObject().put("response", user).toString()));
		} catch (JSONException e) {
			throw new RennException(e.getMessage());
		}
	}
}
