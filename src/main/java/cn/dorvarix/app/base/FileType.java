/*
 * Integer codes for media kinds: image, audio, video and generic file.
 */
package cn.dorvarix.app.base;

public class FileType {
	public static final Integer IMAGE = 1; // 图片
	public static final Integer AUDIO = 2; // 音频
	public static final Integer VIDEO = 3; // 视频
	public static final Integer FILE = 4; // 文件

}
