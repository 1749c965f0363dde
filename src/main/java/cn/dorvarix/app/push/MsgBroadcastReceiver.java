/*
 * Turns an app broadcast carrying an int "msgType" extra into a status-bar notification. Type 0 is
 * a like and opens PraiseListActivity; type 1 is a comment and opens CommentListActivity. Each
 * type is posted only when its preference ("like_notic" or "comment_notic") is true, and any other
 * type is only logged. The tapped intent carries the logged-in user's id and the notification id,
 * and sendNotification picks the builder API or the legacy fields by SDK level.
 */
package cn.dorvarix.app.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.msg.CommentListActivity;
import cn.dorvarix.app.msg.PraiseListActivity;
import cn.dorvarix.app.util.DeviceUtils;
import cn.dorvarix.app.util.PreferenceUtils;

import com.umeng.fb.util.Log;

import java.util.Date;

public class MsgBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "MsgBroadcastReceiver";
	/**
	 * Set at the start of each onReceive so that sendNotification can reach the system service
	 * with the same context.
	 */
	private Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// A missing extra reads as -1 and falls into the default branch, which only logs.
		int msgType = intent.getIntExtra("msgType", -1);
		// Milliseconds cast to int keep only the low 32 bits, so the id can be negative, but it
		// differs between broadcasts and each notification is kept separately instead of replacing
		// the last.
		int id = (int) new Date().getTime();
		PendingIntent pi = null;
		Intent it = new Intent();
		it.putExtra("userid", App.getInstance().getLoginUser().getUserId());
		it.putExtra("notify_id", id);
		switch (msgType) {
		case 0:
			// 是否允许通知
			if (PreferenceUtils.getBoolean("like_notic")) {
				it.setClass(mContext, PraiseListActivity.class);
				// The request code is the message type, so all like notifications share one
				// PendingIntent. FLAG_UPDATE_CURRENT rewrites its extras, which means an older
				// like notification opens with the newest notify_id.
				pi = PendingIntent.getActivity(mContext, msgType, it, PendingIntent.FLAG_UPDATE_CURRENT);
				sendNotification("帖子动态", "收到赞", pi, id);
			}
			break;
		case 1:
			if (PreferenceUtils.getBoolean("comment_notic")) {
				it.setClass(mContext, CommentListActivity.class);
				pi = PendingIntent.getActivity(mContext, msgType, it, PendingIntent.FLAG_UPDATE_CURRENT);
				sendNotification("帖子动态", "收到评论", pi, id);
			}
			break;
		default:
			Log.d(TAG, "unknow msgType: " + msgType);
			break;
		}
	}

	/**
	 * 发送消息到状态栏
	 * 
	 * @param title
	 * @param text
	 * @param pi
	 * @param id
	 */
	@SuppressLint("NewApi")
	private void sendNotification(String title, String text, PendingIntent pi, int id) {
		// Posts under the given id. The ticker is the title on Honeycomb and later but the body
		// text on older devices, and DEFAULT_ALL turns on the default sound, vibration and lights.
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nf;
		// android 3.0及以上
		if (DeviceUtils.getSDKInt() >= Build.VERSION_CODES.HONEYCOMB) {
			nf = new Notification.Builder(mContext).setSmallIcon(R.drawable.ic_launcher).setTicker(title)
					.setContentIntent(pi).setContentTitle(title).setDefaults(Notification.DEFAULT_ALL)
					.setContentText(text).build();
		} else {
			nf = new Notification();
			nf.icon = R.drawable.ic_launcher;
			nf.tickerText = text;
			nf.defaults = Notification.DEFAULT_ALL;
			nf.setLatestEventInfo(mContext, title, text, pi);
		}
		nm.notify(id, nf);
	}

}
