/*
 * Uploads one image file, given by its path, through the socket message center and hands the
 * server's reply to a Handler. doInBackground reads the whole file into memory, fills an upload
 * request typed as an image and blocks on sendMsgSync. onPostExecute posts what = 1 with the
 * decoded reply body only when the send, the reply header and the decode all succeed.
 */
package cn.dorvarix.app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dorvarix.app.App;
import cn.dorvarix.app.base.FileType;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.file.RequestMsgBodyOfUploadFile;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传图片
 * 
 *
 */
public class UploadPicAsyncTask extends AsyncTask<String, Void, Object[]> {
    private Handler mHandler = null;

    /**
     * 构造方法
     * 
     * @param handler
     *            结果回调
     */
    public UploadPicAsyncTask(final Handler handler) {
        super();
        mHandler = handler;
    }

    @Override
    protected Object[] doInBackground(String... params) {
        Msg msg;
        int result;
        // 发送消息
        msg = new Msg();
        MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 3000, 30000001L, 12, 1, 0);
        RequestMsgBodyOfUploadFile reqMsg = new RequestMsgBodyOfUploadFile();
        // params[0] is a file path, and only its last name component is sent as the file name.
        File file = new File(params[0]);
        reqMsg.setType(FileType.IMAGE);
        reqMsg.setFileName(file.getName());
        byte[] fileData = null;
        // If reading fails, nothing is sent and the result is a failure, like a failed send.
        try {
            fileData = readSDFile(file);
            // The length is taken from the buffer, which readSDFile sizes from file.length().
            reqMsg.setFileLength(fileData.length);
        } catch (IOException e) {
            e.printStackTrace();
            return new Object[] { -1, new Msg() };
        }
        reqMsg.setMd5Sign("");
        reqMsg.setFileData(fileData);

        msg.setMsgHead(msgHead);
        msg.setMsgBody(reqMsg);
        // 获取接受消息
        Msg resMsg = new Msg();
        // Blocks the worker thread for at most the 10 * 1000 limit while the file data is sent.
        result = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
        return new Object[] { result, resMsg };
    }

    @Override
    protected void onPostExecute(Object[] result) {
        int code = (Integer) result[0];
        Msg resp = (Msg) result[1];
        if (code == 0) {
            // Send, server and decode failures all return without notifying the handler.
            if (resp.getMsgHead() == null || resp.getMsgHead().getErrorCode() != 0) {
                return;
            }
            ResponseMsgBodyOfString msgBody = new ResponseMsgBodyOfString();
            try {
                resp.getDeMsgBodyTemp().decode(msgBody);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // 返回结果
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = msgBody;
            mHandler.sendMessage(msg);
            super.onPostExecute(result);
        }
    }
    /**
     * Allocates a buffer of file.length() bytes and fills it with one read call. The stream is
     * closed in finally even when reading throws, and any IOException propagates to
     * doInBackground.
     */
    private byte[] readSDFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);   
        try {
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            return buffer;
        } finally {
            fis.close();
        }
  }  
}
