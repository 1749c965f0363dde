/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT.
 */
package cn.dorvarix.app.util;

import android.os.Build;

public class DeviceUtils {
	public static int getSDKInt() {
		return Build.VERSION.SDK_INT;
	}
}
