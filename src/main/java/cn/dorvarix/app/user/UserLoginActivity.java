/*
 * Logs in by username over the socket message center: MyAsyncTask builds a login request and sends
 * it synchronously off the main thread. On success it decodes the reply and posts it to handler as
 * message what 1.
 */
package cn.dorvarix.app.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.socket.domain.message.user.RequestMsgOfLoginByUsername;
import cn.dorvarix.socket.domain.message.user.ResponseMsgOfLogin;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

public class UserLoginActivity extends Activity {

    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The decoded login response is only cast here.
                case 1:
                    ResponseMsgOfLogin obj = (ResponseMsgOfLogin)msg.obj;
                    break;

                default:
                    break;
            }
        }
    };

    private class MyAsyncTask extends AsyncTask<Void, Void, Object[]> {

        @Override
        protected Object[] doInBackground(Void... params) {
            Msg msg = new Msg();
            MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000008L, 12, 1L, 0);
            RequestMsgOfLoginByUsername reqMsg = new RequestMsgOfLoginByUsername();
            reqMsg.setDeviceCode("123123");
            reqMsg.setUsername("1234");
            reqMsg.setPassword("1234");
            reqMsg.setType(1);
            msg.setMsgHead(msgHead);
            msg.setMsgBody(reqMsg);
            Msg resMsg = new Msg();
            // Blocks up to 10000 ms for the reply; the result code and the filled resMsg return
            // together so that onPostExecute can check both.
            int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10000L);
            return new Object[] {code, resMsg};
        }

        @Override
        protected void onPostExecute(Object[] result) {
            int code = (Integer) result[0];
            Msg resp = (Msg) result[1];
            // Decoding happens only with a zero send code and a head whose error code is 0, and
            // nothing is posted otherwise. A decode failure is printed, and the unfilled response
            // object is still posted.
            if (code == 0 && resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
                ResponseMsgOfLogin resLogin = new ResponseMsgOfLogin();
                try {
                    resp.getDeMsgBodyTemp().decode(resLogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resLogin;
                handler.sendMessage(msg);
                super.onPostExecute(result);
            }
        };
    }


}
