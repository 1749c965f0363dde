/*
 * Holds its context weakly so queued messages don't keep it alive, and drops messages once that
 * Activity is finishing.
 */
package cn.dorvarix.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
	// WeakReference会在gc时被回收
	private WeakReference<Context> mWeakContext;

	public WeakRefHandler(Context context) {
		mWeakContext = new WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		// A collected context yields null, which fails instanceof, so dispatch continues.
		if (mWeakContext.get() instanceof Activity) {
			if (((Activity) mWeakContext.get()).isFinishing()) {
				return;
			}
		}

		if (mWeakContext != null) {
			super.handleMessage(msg);
		}
	}
}
