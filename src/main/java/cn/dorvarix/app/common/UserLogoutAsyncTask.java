/*
 * Sends a logout request and reports the reply to a Handler. doInBackground sends a request body
 * with no fields set and blocks for the reply. onPostExecute posts what = 1 with the reply text
 * only when both the send and the reply header succeed, and stays silent otherwise.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfLogout;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

/**
 * 用户退出
 * 
 */
public class UserLogoutAsyncTask extends AsyncTask<String, Void, Object[]> {
    private Handler mHandler = null;

    /**
     * 构造方法
     * 
     * @param handler
     *            结果回调
     */
    public UserLogoutAsyncTask(final Handler handler) {
        super();
        mHandler = handler;
    }

    /**
     * params is ignored, and the request body carries nothing set here.
     */
    @Override
    protected Object[] doInBackground(String... params) {
        Msg msg;
        int result;
        // 发送消息
        msg = new Msg();
        MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000012L, 12, 1, 0);
        RequestMsgBodyOfLogout reqMsg = new RequestMsgBodyOfLogout();

        msg.setMsgHead(msgHead);
        msg.setMsgBody(reqMsg);
        // 获取接受消息
        Msg resMsg = new Msg();
        // Blocks the worker thread for at most the 10 * 1000 limit.
        result = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
        return new Object[] { result, resMsg };
    }

    @Override
    protected void onPostExecute(Object[] result) {
        int code = (Integer) result[0];
        Msg resp = (Msg) result[1];
        if (code == 0) {
            if (resp.getMsgHead() == null || resp.getMsgHead().getErrorCode() != 0) {
                return;
            }
            ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
            try {
                // Decode errors are only logged, so the handler still receives what = 1 with the
                // message of the undecoded body.
                resp.getDeMsgBodyTemp().decode(msgBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 返回结果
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
