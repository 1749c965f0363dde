/*
 * Changes one user-info field on the server and tells a Handler whether the change worked.
 * doInBackground sends params[0] as the field name and params[1] as its value, then blocks for the
 * reply. onPostExecute posts what = 1 or 0 with the field name as obj. Send failures and error
 * replies post nothing.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfModifyUserInfo;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

/**
 * 修改用户信息
 * 
 */
public class UpdateUserInfoAsyncTask extends AsyncTask<String, Void, Object[]> {
    private Handler mHandler = null;
    /**
     * Set to params[0] in doInBackground and read in onPostExecute, so the handler learns which
     * field the result is for. An AsyncTask instance runs only once, so the value is never
     * overwritten.
     */
    private String  command = null;

    /**
     * 构造方法
     * 
     * @param handler
     *            结果回调
     */
    public UpdateUserInfoAsyncTask(final Handler handler) {
        super();
        mHandler = handler;
    }

    @Override
    protected Object[] doInBackground(String... params) {
        Msg msg;
        int result;
        // 发送消息
        msg = new Msg();
        MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 4000, 40000015L, 12, 1,
                0);
        command = params[0];
        RequestMsgBodyOfModifyUserInfo reqMsg = new RequestMsgBodyOfModifyUserInfo();
        reqMsg.setUseInfoName(params[0]);
        reqMsg.setValue(params[1]);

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
                resp.getDeMsgBodyTemp().decode(msgBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 返回结果
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // The reply text is read as a number. "3" or "0" gives what = 1 and "-1" gives 0.
                // A non-numeric or null text leaves the value at -1, which also gives 0.
                int resultCode = -1;
                try {
                    resultCode = Integer.parseInt(msgBody.getMessage());
                } catch (NumberFormatException e) {
                    // 非数字结果按失败处理
                }
                msg.what = (resultCode < 0) ? 0 : 1;
                msg.obj = command;
                mHandler.sendMessage(msg);
                super.onPostExecute(result);
            }
        }
    }
}
