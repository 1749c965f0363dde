/*
 * The messages tab. On each resume, when a user is logged in, it starts two
 * GetCommentOrLikeCountAsyncTask requests carrying the last view times that CommentListActivity
 * and PraiseListActivity store. Each reply goes to its own Handler and shows or hides one red dot.
 * A click on either row opens the matching list for the login user, or the social login screen
 * when nobody is logged in.
 */
package cn.dorvarix.app.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.common.GetCommentOrLikeCountAsyncTask;
import cn.dorvarix.app.common.PreferenceKeys;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.util.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * The messages tab: the received comments and likes, each with a red dot while there are some
 * newer than the last time their list was opened.
 */
@SuppressLint("HandlerLeak")
public class MsgFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onViewCreated and then used by the handlers and by onClick.
	 */
	private View mCommentNewsMark = null;
	private View mLikeNewsMark = null;

	// 两个计数的回复都是 what=1, 所以各用一个handler
	private Handler mCommentCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showNewsMark(mCommentNewsMark, msg);
		}
	};
	private Handler mLikeCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showNewsMark(mLikeNewsMark, msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_msg, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.msg);
		view.findViewById(R.id.comments).setOnClickListener(this);
		view.findViewById(R.id.praise).setOnClickListener(this);
		mCommentNewsMark = view.findViewById(R.id.comment_news_mark);
		mLikeNewsMark = view.findViewById(R.id.like_news_mark);
	}

	/**
	 * count is the number of new comments or likes, as text.
	 */
	private void showNewsMark(View newsMark, Message msg) {
		int count = 0;
		try {
			// The reply text is parsed as a number. "3" shows the dot and "0" hides it. Text that
			// isn't a number, including null, leaves count at 0 and also hides the dot.
			count = Integer.parseInt((String) msg.obj);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		newsMark.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (App.getInstance().getLoginUser() == null) {
			Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
			// The extra carries this activity's Class object under "source".
			intent.putExtra("source", getActivity().getClass());
			startActivity(intent);
			return;
		}
		// The list screen stores the time it is viewed at, which ends the dot.
		Intent intent = new Intent();
		if (v.getId() == R.id.comments) {
			intent.setClass(getActivity(), CommentListActivity.class);
			// The dot is hidden here at once; the next onResume asks again with the newly stored
			// view time.
			mCommentNewsMark.setVisibility(View.GONE);
		} else {
			intent.setClass(getActivity(), PraiseListActivity.class);
			mLikeNewsMark.setVisibility(View.GONE);
		}
		intent.putExtra(Constants.INTENT_USERID_KEY, App.getInstance().getLoginUser().getUserId());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		// With nobody logged in no request is made, so the dots keep whatever state they last had.
		if (App.getInstance().getLoginUser() != null) {
			// state 0: the unread ones
			new GetCommentOrLikeCountAsyncTask(mCommentCountHandler).execute("comment",
					PreferenceUtils.getLong(PreferenceKeys.LASTVIEWTIME_COMMENT) + "", "0");
			new GetCommentOrLikeCountAsyncTask(mLikeCountHandler).execute("like",
					PreferenceUtils.getLong(PreferenceKeys.LASTVIEWTIME_LIKE) + "", "0");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
