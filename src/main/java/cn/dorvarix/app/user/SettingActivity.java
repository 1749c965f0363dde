/*
 * Settings screen. It sets up cache clearing, feedback, update checking, the about page, logout,
 * and two notification toggles. The toggles write "comment_notic" and "like_notic" to preferences,
 * and MsgBroadcastReceiver checks those same keys before posting a notification. The logout row is
 * enabled only while App has a logged-in user and is refreshed after logging out.
 */
package cn.dorvarix.app.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.FileCache;
import cn.dorvarix.app.common.UserLogoutAsyncTask;
import cn.dorvarix.app.util.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private View mFeedback, mCheckUpdate, mClearCache, mAbout;
	private TextView mLogout, mCacheSize;
	private CheckBox mCommentNoticeSelector, mLikeNoticeSelector;

	@Override
	public void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);
		setTitleText(R.string.setting);
		showBackButton();
		initView();
	}

	private void initView() {
		mFeedback = findViewById(R.id.feedback);
		mCheckUpdate = findViewById(R.id.check_update);
		mClearCache = findViewById(R.id.clean_cache);
		mAbout = findViewById(R.id.about);
		mLogout = (TextView) findViewById(R.id.exit_user);
		mCacheSize = (TextView) findViewById(R.id.cachesize);
		mCommentNoticeSelector = (CheckBox) findViewById(R.id.comments_notice_selector);
		mLikeNoticeSelector = (CheckBox) findViewById(R.id.praised_notice_selector);
		// 更新按钮样式
		updateLogoutButtonState();
		// 注册事件监听
		mFeedback.setOnClickListener(this);
		mCheckUpdate.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		// 读取配置文件并显示
		mCommentNoticeSelector.setChecked(PreferenceUtils.getBoolean("comment_notic"));
		mLikeNoticeSelector.setChecked(PreferenceUtils.getBoolean("like_notic"));
		// The listeners are attached after the saved states are restored, so setChecked does not
		// write those values back to preferences.
		mCommentNoticeSelector.setOnCheckedChangeListener(this);
		mLikeNoticeSelector.setOnCheckedChangeListener(this);
		// 显示缓存大小
		String size = FileCache.getInstance(this).getCacheSize();
		mCacheSize.setText(size);
	}

	/**
	 * Runs at setup and after logout. When there is no logged-in user, the row is greyed out and
	 * disabled.
	 */
	private void updateLogoutButtonState() {
		if (App.getInstance().getLoginUser() == null) {
			mLogout.setEnabled(false);
			mLogout.setTextColor(Color.GRAY);
		} else {
			mLogout.setEnabled(true);
			mLogout.setTextColor(Color.BLACK);
		}
	}


	/**
	 * Sleeps on a background thread, then sends an empty message 0 to the handler. If the sleep is
	 * interrupted, the stack trace is printed and the message is sent at once.
	 */
	private void wait(final long time, final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_cache:
			// The cache is cleared first and "清理中..." is shown. After a fixed 1500 ms, the size is
			// read again and displayed. The handler is created here on the UI thread, so the text
			// update runs on that thread.
			FileCache.getInstance(this).clear();
			mCacheSize.setText("清理中...");
			wait(1500, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Toast.makeText(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
					String size = FileCache.getInstance(SettingActivity.this).getCacheSize();
					mCacheSize.setText(size);
				};
			});
			break;
		case R.id.feedback:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.check_update:
			// Asks the update service to check now, whatever the automatic update settings are.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.about:
			Intent it = new Intent(this, AboutActivity.class);
			startActivity(it);
			break;
		case R.id.exit_user:
			// Logout clears the in-memory user, the saved token and the cached "User" entry, then
			// notifies the server without waiting for a reply. The button state is refreshed last
			// so it reads the cleared user.
			App.getInstance().setUser(null);
			PreferenceUtils.remove("user_token");
			FileCache.getInstance(getApplicationContext()).remove("User");
			UserLogoutAsyncTask task = new UserLogoutAsyncTask(null);
			task.execute(new String[0]);
			updateLogoutButtonState();
			Toast.makeText(getApplicationContext(), "已退出", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.comments_notice_selector:
			// Stores the new state under the same key that MsgBroadcastReceiver checks before
			// posting a comment notification.
			PreferenceUtils.put("comment_notic", isChecked);
			break;
		case R.id.praised_notice_selector:
			PreferenceUtils.put("like_notic", isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
