package cn.dorvarix.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open activities, so that the app can close them all on exit.
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束Activity并从堆栈中移除; also called from onDestroy, when it is already finishing.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// onDestroy calls this on an activity that is already finishing, so finish() runs only for
		// a live one.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void AppExit(Context context) {
		// Iterates over a copy because finishActivity removes each activity from the stack;
		// looping over the stack itself would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
