/*
 * Acts as a bridge object that page script in a WebView calls through its @JavascriptInterface
 * methods. Each method packs its arguments into a Message and sends it to the given handler, so
 * the work runs on that handler's looper rather than on the WebView's binder thread. A call
 * returns without sending anything when the handler is null or a required argument is empty
 * according to StringUtils.isEmpty.
 */
package cn.dorvarix.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptinterface {

	/**
	 * These what codes must match the cases in the receiving handler's switch; TEST is only
	 * returned by getMsgInAndroid.
	 */
	public static final int TEST = 1;
	public static final int COMMENT = 2;
	public static final int PRAISE = 3;
	public static final int DETAIL = 4;
	private Handler mHandler;

	/**
	 * The context is not kept; only the handler is stored.
	 */
	public JavaScriptinterface(Context context, Handler handler) {
		mHandler = handler;
	}

	@JavascriptInterface
	public int getMsgInAndroid() {
		return TEST;
	}

	@JavascriptInterface
	public void commentViaClient(String postId, String usedCommentId) {
		if (mHandler == null || StringUtils.isEmpty(postId) || StringUtils.isEmpty(usedCommentId)) {
			return;
		} else {
			Message msg = mHandler.obtainMessage();
			// Both keys must match what JavaScriptHandler reads back from the map.
			Map<String, String> params = new HashMap<String, String>();
			params.put("postid", postId);
			params.put("usedcommentid", usedCommentId);
			msg.obj = params;
			msg.what = COMMENT;
			mHandler.sendMessage(msg);
		}
	}
	
	@JavascriptInterface
	public void praiseViaClient(String postId, String type) {
		if (mHandler == null || StringUtils.isEmpty(postId) || StringUtils.isEmpty(type)) {
			return;
		} else {
			Message msg = mHandler.obtainMessage();
			Map<String, String> params = new HashMap<String, String>();
			params.put("postid", postId);
			params.put("type", type);
			msg.obj = params;
			msg.what = PRAISE;
			mHandler.sendMessage(msg);
		}
	}
	
	@JavascriptInterface
	public void readDetailViaClient(String postId) {
		if (mHandler == null || StringUtils.isEmpty(postId)) {
			return;
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = DETAIL;
			msg.obj = postId;
			mHandler.sendMessage(msg);
		}
	}
}
