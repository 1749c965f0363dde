package cn.dorvarix.app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static boolean checkAbsoluteFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The extension without the dot; "" for null or a name without one.
	 */
	public static String getFileFormat(String path) {
		if (path == null || path.lastIndexOf('.') < 0) {
			return "";
		}
		// Only the text after the last dot: "a.tar.gz" gives "gz", and a trailing dot gives "".
		return path.substring(path.lastIndexOf('.') + 1);
	}

	/**
	 * The text after the last '/'; "" for null.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// A path without '/' is returned whole, since lastIndexOf gives -1.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Saves bm as a JPEG named "preview_" + fileName in dir, so that a preview never overwrites
	 * the upload file of the same name. Returns the saved path, or null when it fails.
	 */
	public static String saveBitmap2SD(Bitmap bm, int quality, String dir, String fileName) {
		File file = new File(dir, "preview_" + fileName);
		// Creates dir if missing before the write.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
