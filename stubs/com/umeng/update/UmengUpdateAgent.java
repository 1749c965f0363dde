// Stand-in for Umeng's update agent: there is no update server, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}
}
