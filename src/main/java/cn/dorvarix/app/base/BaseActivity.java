/*
 * Base for the app's plain activities. onCreate registers the activity with AppManager, applies
 * the theme stored in preferences and then asks the subclass to build its content. onDestroy takes
 * the activity off AppManager's stack again.
 */
package cn.dorvarix.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppManager;
import cn.dorvarix.app.util.PreferenceUtils;

/**
 * The plain-Activity twin of BaseFragmentActivity, with the title bar's text and back button.
 */
public abstract class BaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The theme id comes from preferences, with Theme_f when none is stored. setTheme runs
		// before initContentView so that the subclass's views inflate with that theme.
		int themeId = PreferenceUtils.getInt("thread_id_key", R.style.Theme_f);
		setTheme(themeId);
		initContentView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// 结束Activity&从堆栈中移除
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	public abstract void initContentView(Bundle savedInstanceState);

	public void setTitleText(int resId) {
		((TextView) findViewById(R.id.tv_title)).setText(resId);
	}

	public void showBackButton() {
		View back = findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
