/*
 * Fetches the count of comment or like notifications and hands the server's string reply to a
 * Handler. execute takes three strings: the kind, a long time value and an int state.
 * doInBackground picks the matching header and request body and sends them synchronously.
 * onPostExecute decodes the reply on the UI thread and posts the message text with what = 1.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.notification.RequestMsgBodyOfCommentNotificationsCount;
import cn.dorvarix.socket.domain.message.notification.RequestMsgBodyOfLikeNotificationsCount;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;

public class GetCommentOrLikeCountAsyncTask extends AsyncTask<String, Void, Object[]> {
	
	private Handler mHandler = null;

	public GetCommentOrLikeCountAsyncTask(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	protected Object[] doInBackground(String... params) {
		Msg msg = new Msg();
		// Fewer than three parameters throw ArrayIndexOutOfBoundsException, and non-numeric ones
		// throw NumberFormatException, on the background thread.
		long time = Long.parseLong(params[1]);
		int state = Integer.parseInt(params[2]);
		MsgHead msgHead = null;
		ICodable reqMsg = null;
		// Only the exact string "comment" selects comment counts. Any other value, including a
		// misspelling, requests like counts.
		if (params[0].equals("comment")) {
			msgHead = new MsgHead(1, "1", 1, "1", 1, 7000, 70000003L, 12, 1L, 0);
			reqMsg = new RequestMsgBodyOfCommentNotificationsCount(time, state);
		} else {
			msgHead = new MsgHead(1, "1", 1, "1", 1, 7000, 70000001L, 12, 1L, 0);
			reqMsg = new RequestMsgBodyOfLikeNotificationsCount(time, state);
		}
		msg.setMsgHead(msgHead);
		msg.setMsgBody(reqMsg);
		Msg resMsg = new Msg();
		int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
		return new Object[] { code, resMsg };
	}
	
	@Override
	protected void onPostExecute(Object[] result) {
		int code = (Integer) result[0];
		Msg resp = (Msg) result[1];
		// A nonzero send code or server error code posts nothing to the handler.
		if (code == 0) {
			if (resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
				try {
					resp.getDeMsgBodyTemp().decode(msgBody);
				} catch (Exception e) {
					// Only printed, so the text posted below may come from an unfilled body.
					e.printStackTrace();
				}
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = msgBody.getMessage();
					mHandler.sendMessage(msg);
					super.onPostExecute(result);
				}
			}
		}
	}
}
