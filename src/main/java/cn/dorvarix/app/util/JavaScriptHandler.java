/*
 * Carries out, on this handler's thread, the requests that JavaScriptinterface posts from page
 * script, choosing the action by msg.what. Comment and praise first require a logged-in user from
 * App; without one they open SocialLoginActivity and stop. Comment opens CommentPostsActivity for
 * a result, praise starts a PraiseAsyncTask whose reply comes back through an inner handler, and
 * detail opens PostDetailActivity. The comment path casts the constructor's context to Activity,
 * so that context must be an Activity. Other what values, such as TEST, match no case and do
 * nothing.
 */
package cn.dorvarix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dorvarix.app.App;
import cn.dorvarix.app.common.PraiseAsyncTask;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.posts.CommentPostsActivity;
import cn.dorvarix.app.posts.PostDetailActivity;

import java.util.HashMap;

public class JavaScriptHandler extends Handler {
	
	private Context mContext;

	public JavaScriptHandler(Context context) {
		mContext = context;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		Intent intent;
		Activity activity;
		String postId;
		switch (msg.what) {
		case JavaScriptinterface.COMMENT:
			if (App.getInstance().getLoginUser() == null) {
				gotoLoginActivity();
				return;
			}
			
			intent = new Intent(mContext, CommentPostsActivity.class);
			@SuppressWarnings("unchecked")
			HashMap<String, String> params = (HashMap<String, String>)msg.obj;
			intent.putExtra("postid", params.get("postid"));
			intent.putExtra("usedcommentid", params.get("usedcommentid"));
			activity = (Activity)mContext;
			// The outcome arrives in the hosting activity's onActivityResult with request code
			// 1007.
			activity.startActivityForResult(intent, 1007);
			break;
		case JavaScriptinterface.PRAISE:
			if (App.getInstance().getLoginUser() == null) {
				gotoLoginActivity();
				return;
			}
			
			@SuppressWarnings("unchecked")
			HashMap<String, String> praiseParams = (HashMap<String, String>)msg.obj;
			// The inner handler only reacts to what 1; it shows a toast only when the task's
			// result object equals "-1".
			PraiseAsyncTask task = new PraiseAsyncTask(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// "-1" means the content was already praised
						if ("-1".equals(msg.obj)) {
							Toast.makeText(mContext, "亲，你已经赞过该内容了", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
				
			});
			// Arguments are passed in the order type, then post id.
			task.execute(praiseParams.get("type"), praiseParams.get("postid"));
			break;
		case JavaScriptinterface.DETAIL:
			intent = new Intent(mContext, PostDetailActivity.class);
			// The detail message carries the post id string directly, not a map.
			postId = (String)msg.obj;
			intent.putExtra("postid", postId);
			mContext.startActivity(intent);
			break;
		}
	}


	private void gotoLoginActivity() {
		Intent intent = new Intent(mContext, SocialLoginActivity.class);
		// The caller's Class object goes in as a Serializable extra under "source".
		intent.putExtra("source",mContext.getClass());
		mContext.startActivity(intent);
	
	}
}
