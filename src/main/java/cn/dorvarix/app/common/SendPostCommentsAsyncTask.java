/*
 * Sends a new comment on a circle dynamic and reports the outcome to a Handler. The request body
 * comes from the constructor. doInBackground wraps it in a header and blocks on sendMsgSync.
 * onPostExecute then maps the send code and the reply header to one of three what values, so each
 * path notifies the handler.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

/**
 * 发表评论
 * 
 */
public class SendPostCommentsAsyncTask extends AsyncTask<String, Void, Object[]> {
    private Handler mHandler = null;
    /**
     * Sent as is, so the caller must fill it before calling execute.
     */
    private RequestMsgBodyOfAddCircleDynamicComment mMsg = null;
    /**
     * 构造方法
     * 
     * @param handler
     *            结果回调
     */
    public SendPostCommentsAsyncTask(final Handler handler, RequestMsgBodyOfAddCircleDynamicComment obj) {
        super();
        mHandler = handler;
        mMsg = obj;
    }

    /**
     * params is ignored, so any arguments passed to execute are dropped.
     */
    @Override
    protected Object[] doInBackground(String... params) {
        Msg msg;
        int result;
        // 发送消息
        msg = new Msg();
        MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000006L, 12, 1,
                0);
        msg.setMsgHead(msgHead);
        msg.setMsgBody(mMsg);
        // 获取接受消息
        Msg resMsg = new Msg();
        result = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
        return new Object[] { result, resMsg };
    }

    @Override
    protected void onPostExecute(Object[] result) {
        int code = (Integer) result[0];
        Msg resp = (Msg) result[1];
        // A send failure gives REQUEST_FAILURE, an error or missing reply header gives
        // UNKNOW_ERROR, and anything else gives COMMENT_SUCCESS. mHandler is not null-checked, so
        // the caller must supply one.
        if (code == 0) {
            if (resp.getMsgHead() == null || resp.getMsgHead().getErrorCode() != 0) {
                mHandler.sendEmptyMessage(Constants.UNKNOW_ERROR);
                return;
            }
            
            ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
            // Decode errors are only logged, so success is still posted. obj is the body object
            // itself, not its message string.
            try {
                resp.getDeMsgBodyTemp().decode(msgBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 返回结果
            Message msg = mHandler.obtainMessage();
            msg.what = cn.dorvarix.app.posts.Constants.COMMENT_SUCCESS;
            msg.obj = msgBody;
            mHandler.sendMessage(msg);
            super.onPostExecute(result);
        } else {
            mHandler.sendEmptyMessage(Constants.REQUEST_FAILURE);
        }
    }
}
