/*
 * Bridges Weibo SDK callbacks to a Handler by message code, with the payload in obj: a finished
 * authorization Bundle is posted as 9011 and an API response string as 9021. Exceptions only print
 * and show a toast, and cancel does nothing, so the handler receives no message in those cases.
 */
package cn.dorvarix.app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboRequestListener implements RequestListener, WeiboAuthListener {

	private Context mContext = null;
	private Handler mHandler = null;

	public WeiboRequestListener(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onComplete(String response) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 9021;
			msg.obj = response;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		e.printStackTrace();
		Toast.makeText(mContext, "error", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle values) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 9011;
			msg.obj = values;
			mHandler.sendMessage(msg);
		}
	}

}
