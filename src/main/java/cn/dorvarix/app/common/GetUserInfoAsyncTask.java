/*
 * Requests the current user's info from the server and passes the decoded body to a Handler. The
 * request body is created empty in the constructor and sent unchanged, so any strings given to
 * execute are ignored. On a zero send code and zero header error code, onPostExecute posts the
 * decoded ResponseMsgBodyOfUserInfo as obj, with what left at 0.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfUserInfo;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfUserInfo;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

/**
 * 
 * @Title: GetUserInfoAsyncTask.java
 * @Package cn.dorvarix.app.common
 * @Description: 获取用户信息的Task
 */
public class GetUserInfoAsyncTask extends
		AsyncTask<String, Void, Object[]> {
	
	private Handler mHandler = null;
	private RequestMsgBodyOfUserInfo mMsg = null;

	public GetUserInfoAsyncTask(Handler handler){
		mHandler = handler;
		mMsg = new RequestMsgBodyOfUserInfo();
	}
	
	@Override
	protected Object[] doInBackground(String... params) {
		Msg msg = new Msg();
		MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000016L, 12, 1L, 0);
		msg.setMsgHead(msgHead);
		msg.setMsgBody(mMsg);
		Msg resMsg = new Msg();
		int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
		return new Object[] { code, resMsg };
	}
	
	@Override
	protected void onPostExecute(Object[] result) {
		int code = (Integer) result[0];
		Msg resp = (Msg) result[1];
		if (code == 0) {
			if (resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfUserInfo msgBody = new ResponseMsgBodyOfUserInfo();
				try {
					// A decode failure is only printed, and the possibly unfilled body is still
					// posted.
					resp.getDeMsgBodyTemp().decode(msgBody);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is used without a null check, so the constructor needs a non-null
				// one.
				Message msg = mHandler.obtainMessage();
				msg.obj = msgBody;
				mHandler.sendMessage(msg);
				super.onPostExecute(result);
			}
		}
	}
}
