/*
 * Base for fragment activities: registers each instance with AppManager on create and removes it
 * on destroy, applies the theme id stored under "thread_id_key" (default Theme_f), then hands
 * layout setup to the subclass's initContentView.
 */
package cn.dorvarix.app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppManager;
import cn.dorvarix.app.util.PreferenceUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		int themeId = PreferenceUtils.getInt("thread_id_key", R.style.Theme_f);
		// The theme has to be set before initContentView inflates the layout, otherwise the views
		// are built with the previous theme.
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
}
