/*
 * Builds a multi-line text report of the android.os.Build and Build.VERSION fields. The report is
 * a "<Dev Info>" header, then one indented "NAME = value" line per field between square brackets,
 * with every line ended by StringTool.LINE_SEPARATOR.
 */
package cn.dorvarix.socket.android.dev;

import android.os.Build;

import cn.dorvarix.socket.tool.StringTool;

public class BuildAdmin {
	/**
	 * It reads only static build constants and a local buffer, so it needs no context or prior
	 * setup. The order of the output lines follows the order of the appends.
	 */
	public static String getDevBuildInfoToString(){
		StringBuffer sb=new StringBuffer();
sb.append("<Dev Info>" + StringTool.LINE_SEPARATOR);
sb.append("[" + StringTool.LINE_SEPARATOR);
sb.append("  BOARD = " + Build.BOARD + StringTool.LINE_SEPARATOR);
sb.append("  BOOTLOADER = " + Build.BOOTLOADER + StringTool.LINE_SEPARATOR);
sb.append("  BRAND = " + Build.BRAND + StringTool.LINE_SEPARATOR);
sb.append("  CPU_ABI = " + Build.CPU_ABI + StringTool.LINE_SEPARATOR);
sb.append("  CPU_ABI2 = " + Build.CPU_ABI2 + StringTool.LINE_SEPARATOR);
sb.append("  DEVICE = " + Build.DEVICE + StringTool.LINE_SEPARATOR);
sb.append("  DISPLAY = " + Build.DISPLAY + StringTool.LINE_SEPARATOR);
sb.append("  FINGERPRINT = " + Build.FINGERPRINT + StringTool.LINE_SEPARATOR);
sb.append("  HARDWARE = " + Build.HARDWARE + StringTool.LINE_SEPARATOR);
sb.append("  HOST = " + Build.HOST + StringTool.LINE_SEPARATOR);
sb.append("  ID = " + Build.ID + StringTool.LINE_SEPARATOR);
sb.append("  MANUFACTURER = " + Build.MANUFACTURER + StringTool.LINE_SEPARATOR);
sb.append("  MODEL = " + Build.MODEL + StringTool.LINE_SEPARATOR);
sb.append("  PRODUCT = " + Build.PRODUCT + StringTool.LINE_SEPARATOR);
sb.append("  TAGS = " + Build.TAGS + StringTool.LINE_SEPARATOR);
// TIME is a long count of milliseconds since the epoch and is printed as that raw number, not as a
// formatted date.
sb.append("  TIME = " + Build.TIME + StringTool.LINE_SEPARATOR);
sb.append("  TYPE = " + Build.TYPE + StringTool.LINE_SEPARATOR);
// UNKNOWN is the constant Android uses for values it cannot determine, and it gets its own line
// here.
sb.append("  UNKNOWN = " + Build.UNKNOWN + StringTool.LINE_SEPARATOR);
sb.append("  USER = " + Build.USER + StringTool.LINE_SEPARATOR);
sb.append("  VERSION.CODENAME = " + Build.VERSION.CODENAME + StringTool.LINE_SEPARATOR);
sb.append("  VERSION.INCREMENTAL = " + Build.VERSION.INCREMENTAL + StringTool.LINE_SEPARATOR);
sb.append("  VERSION.RELEASE = " + Build.VERSION.RELEASE + StringTool.LINE_SEPARATOR);
// SDK_INT is an int and is appended in decimal, so API level 19 prints as "19".
sb.append("  VERSION.SDK_INT = " + Build.VERSION.SDK_INT + StringTool.LINE_SEPARATOR);
sb.append("]" + StringTool.LINE_SEPARATOR);
return sb.toString();
	}
}
