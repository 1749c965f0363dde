/*
 * Likes a circle dynamic or one of its comments and reports the result to a Handler.
 * doInBackground builds the request, blocks on sendMsgSync and returns the send code together with
 * the reply Msg. onPostExecute reads both on the UI thread and posts what = 2 on a server error,
 * or what = 1 with the reply text on success. A nonzero send code posts nothing.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfLikeCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfLikeCircleDynamicComment;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;

/**
 * 点赞（params[0] 为 "0" 时点赞评论，否则点赞动态）
 * 
 */
public class PraiseAsyncTask extends AsyncTask<String, Void, Object[]> {
    private Handler mHandler = null;

    /**
     * 构造方法
     * 
     * @param handler
     *            结果回调
     */
    public PraiseAsyncTask(final Handler handler) {
        super();
        mHandler = handler;
    }

    /**
     * params[1] must parse as an int for either request, so at least two params are needed;
     * otherwise this method throws.
     */
    @Override
    protected Object[] doInBackground(String... params) {
        Msg msg;
        int result;
        // 发送消息
        msg = new Msg();
        MsgHead msgHead;
        ICodable reqMsg;
        // Only the exact string "0" picks the comment request; any other value picks the dynamic
        // request. The two headers differ only in their seventh argument, 60000007L versus
        // 60000004L.
        if(params[0].equals("0")) {
            msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000007L, 12, 1, 0);
            reqMsg = new RequestMsgBodyOfLikeCircleDynamicComment(Integer.parseInt(params[1]));
        } else {
            msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000004L, 12, 1, 0);
            reqMsg = new RequestMsgBodyOfLikeCircleDynamic(Integer.parseInt(params[1]));
        }
        msg.setMsgHead(msgHead);
        msg.setMsgBody(reqMsg);
        // 获取接受消息
        Msg resMsg = new Msg();
        // Blocks the worker thread for at most the 10 * 1000 limit. A nonzero return means the
        // send itself failed, which onPostExecute reports to nobody.
        result = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
        return new Object[] { result, resMsg };
    }

    @Override
    protected void onPostExecute(Object[] result) {
        int code = (Integer) result[0];
        Msg resp = (Msg) result[1];
        if (code == 0) {
            if (resp.getMsgHead() == null || resp.getMsgHead().getErrorCode() != 0) {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
                return;
            }
            ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
            // A decode failure is only logged, and the handler still gets what = 1 with the
            // message of the undecoded body.
            try {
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
