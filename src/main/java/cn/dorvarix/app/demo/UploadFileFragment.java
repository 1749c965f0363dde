/*
 * A fragment that, each time its view is created, uploads a file request over the socket layer on
 * a background thread. doInBackground builds a Msg from a fixed MsgHead and a
 * RequestMsgBodyOfUploadFile, then blocks in the message center's sendMsgSync until a reply or the
 * timeout. The send result code and the filled reply travel together to onPostExecute, which posts
 * message 1 to the handler only when both the send code and the reply header's error code are 0.
 */
package cn.dorvarix.app.demo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorvarix.app.App;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.socket.domain.message.file.RequestMsgBodyOfUploadFile;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

public class UploadFileFragment extends Fragment{

    /**
     * handleMessage has only a default branch, so the what = 1 message posted after a successful
     * upload reaches it but triggers no action.
     */
    private WeakRefHandler handler = new WeakRefHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute();
        // No layout is inflated; the view comes from Fragment's default onCreateView, and the
        // upload starts as a side effect.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private class MyAsyncTask extends AsyncTask<Void, Void, Object[]>{

        @Override
        protected Object[] doInBackground(Void... params) {
            // resMsg below is passed empty and filled by sendMsgSync, while msg is the outgoing
            // request.
            Msg msg = new Msg();
            MsgHead msgHead = new MsgHead(1,
                    "1",
                    1,
                    "1",
                    1,
                    3000,
                    30000010L,
                    12,
                    1L,
                    0);

            RequestMsgBodyOfUploadFile reqMsg = new RequestMsgBodyOfUploadFile();

            reqMsg.setFileName("1234.jpg");

            reqMsg.setMd5Sign("md555555");
            reqMsg.setFileLength(1000);
            reqMsg.setType(1);
            // The data buffer is a zero-filled array of 10240000 bytes, independent of the 1000
            // passed to setFileLength.
            reqMsg.setFileData(new byte[10240000]);

            msg.setMsgHead(msgHead);
            msg.setMsgBody(reqMsg);


            Msg resMsg = new Msg();
            // sendMsgSync blocks this worker thread for up to the 10000L timeout, which is why the
            // call runs in doInBackground instead of on the UI thread.
            int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10000L);
            // Index 0 holds the boxed int code and index 1 the reply Msg; onPostExecute casts by
            // these positions, so the order must stay in step with it.
            return new Object[]{code,resMsg};
        }

        @Override
        protected void onPostExecute(Object[] result) {
            int code = (Integer)result[0];
            Msg resMsg = (Msg)result[1];
            if(code == 0){
                // A zero send code alone is not enough: the reply must also carry a header whose
                // error code is 0.
                if(resMsg.getMsgHead() != null && resMsg.getMsgHead().getErrorCode() == 0){
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                super.onPostExecute(result);
            }

        }
    }

}
