/*
 * Sends an auto-login request to the server off the UI thread and, on success, installs the
 * returned user in the app. doInBackground wraps the request body given to the constructor in a
 * message and waits for a reply through the app's message center. onPostExecute then runs on the
 * UI thread, decodes the reply and stores the token and the user. The request body comes only from
 * the constructor, so the task is executed with no arguments.
 */
package cn.dorvarix.app.common;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorvarix.app.App;
import cn.dorvarix.app.push.impl.CircleDynamicNotificationListener;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAutoLogin;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

public class AutoLoginAsyncTask extends AsyncTask<Void, Void, Object[]> {

	private RequestMsgBodyOfAutoLogin userInfo = null;
	private Context context = null;

	public AutoLoginAsyncTask(Context context, RequestMsgBodyOfAutoLogin user) {
		this.context = context;
		userInfo = user;
	}

	@Override
	protected Object[] doInBackground(Void... params) {
		Msg msg = new Msg();
		MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000009L, 12,
				1L, 0);
		msg.setMsgHead(msgHead);
		msg.setMsgBody(userInfo);

		Msg resMsg = new Msg();
		// The send code and the filled-in response are packed together so onPostExecute can read
		// both, with 10 * 1000 passed as the timeout.
		int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
		return new Object[] { code, resMsg };
	}

	@Override
	protected void onPostExecute(Object[] result) {
		int code = (Integer) result[0];
		Msg resMsg = (Msg) result[1];

		// Nothing changes unless both the send code and the header error code are 0, so a failed
		// send or a server error leaves the current user and token as they were.
		if (code == 0) {
			if (resMsg.getMsgHead() != null
					&& resMsg.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfLogin user = new ResponseMsgBodyOfLogin();
				try {
					// A decode failure is only printed, so the user stored below may be partly
					// filled.
					resMsg.getDeMsgBodyTemp().decode(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A listener is added only when none is registered, so repeated auto-logins do not
				// stack duplicates.
				if (App.getNotificationListeners().isEmpty())
					App.addNotificationListener(new CircleDynamicNotificationListener(context));
				PreferenceUtils.put("user_token", user.getToken());
				App.getInstance().setUser(user);
			}
			super.onPostExecute(result);
		}
	}

}
