/*
 * Asks the server to collect a circle dynamic by id and reports the server's string reply to a
 * Handler. The id is passed to execute as the first string. doInBackground parses it, sends the
 * request synchronously and returns the send code with the response. onPostExecute decodes the
 * reply on the UI thread and posts its message text with what = 1.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCollectCircleDynamic;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

public class CollectionPostAsyncTask  extends AsyncTask<String, Void, Object[]> {
	
	private Handler mHandler = null;
	
	public CollectionPostAsyncTask(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected Object[] doInBackground(String... params) {
		Msg msg = new Msg();
		MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000009L, 12, 1L, 0);
		// An empty first parameter returns null, which onPostExecute treats as nothing sent. A
		// non-numeric id makes parseInt throw NumberFormatException.
		if (params != null && !StringUtils.isEmpty(params[0])) {
			int id = Integer.parseInt(params[0]);
			RequestMsgBodyOfCollectCircleDynamic reqMsg = new RequestMsgBodyOfCollectCircleDynamic();
			reqMsg.setCircleDynamicId(id);
			msg.setMsgHead(msgHead);
			msg.setMsgBody(reqMsg);
			Msg resMsg = new Msg();
			int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
			return new Object[]{code, resMsg};
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object[] result) {
		// no request was sent when the id was missing
		if (result == null) {
			return;
		}
		int code = (Integer) result[0];
		Msg resp = (Msg) result[1];
		// A nonzero send code or server error code posts nothing, so the handler gets no message
		// at all.
		if (code == 0) {
			if (resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
				try {
					resp.getDeMsgBodyTemp().decode(msgBody);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no handler the decoded reply is dropped.
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					// If decoding failed, obj gets whatever getMessage returns on an unfilled
					// body.
					msg.obj = msgBody.getMessage();
					mHandler.sendMessage(msg);
					super.onPostExecute(result);
				}
			}
		}
	}
}
