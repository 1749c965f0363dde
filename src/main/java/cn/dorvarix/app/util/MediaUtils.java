package cn.dorvarix.app.util;

public class MediaUtils {
	private static final String[] PHOTO_TYPES = { "jpg", "jpeg", "png", "gif", "bmp" };

	/**
	 * "photo" for an image file extension, otherwise "other".
	 */
	public static String getContentType(String ext) {
		if (ext != null) {
			for (String type : PHOTO_TYPES) {
				// Case is ignored, so "JPG" is a photo; ext comes without the dot, as
				// getFileFormat gives it.
				if (type.equalsIgnoreCase(ext)) {
					return "photo";
				}
			}
		}
		return "other";
	}
}
