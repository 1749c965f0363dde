/*
 * Replaces each bracketed number in the text, such as [12], with an img tag whose source is the
 * numbered GIF, here 12.gif.
 */
package cn.dorvarix.app.util;

import java.util.regex.Pattern;

public class FaceUrlConvertUtils {
	public static String decodeFace2WebImg(String text){
		Pattern p = Pattern.compile("\\[(\\d+)\\]");
		return p.matcher(text).replaceAll("<img src=\"http://img.emoticon-host.example/emoticons/$1.gif\" />");
	}
}
