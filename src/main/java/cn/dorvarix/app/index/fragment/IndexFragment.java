/*
 * A fragment that, on view creation, sends a header-only request on a background thread and waits
 * synchronously for the reply through App's message center. When the send code and the reply
 * header's error code are both 0, it posts message 1 to its handler, whose switch has only a
 * default branch. onResume and onPause report the page start and end to Umeng analytics under the
 * class name.
 */
package cn.dorvarix.app.index.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorvarix.app.App;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

import com.umeng.analytics.MobclickAgent;

/**
 * 登录成功之后的主页
 */
public class IndexFragment extends Fragment {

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		MyAsyncTask myAsyncTask = new MyAsyncTask();
		myAsyncTask.execute();
		// No layout is inflated here; the default Fragment view is returned and the request runs
		// as a side effect.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is this class's fully qualified name, and onPause ends the same name so
		// the two calls pair up.
		MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}


	private class MyAsyncTask extends AsyncTask<Void, Void, Object[]>{

		@Override
		protected Object[] doInBackground(Void... params) {
			Msg msg = new Msg();
			MsgHead msgHead = new MsgHead(1,
					"1",
					1,
					"1",
					1,
					3000,
					50000018L,
					12,
					1L,
					0);

			// Unlike an upload request, no body is set; the MsgHead alone is sent.
			msg.setMsgHead(msgHead);

			Msg resMsg = new Msg();
			// resMsg is filled in by sendMsgSync, which blocks this worker thread for up to the
			// 10000L timeout.
			int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10000L);
			return new Object[]{code,resMsg};
		}

		@Override
		protected void onPostExecute(Object[] result) {
			// Casts depend on doInBackground putting the Integer at index 0 and the Msg at index
			// 1.
			int code = (Integer)result[0];
			Msg resMsg = (Msg)result[1];
			if(code == 0){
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
