/*
 * Caches serialized objects by key and manages a cache folder. One instance is created lazily from
 * the first Context given to getInstance. getCacheSize measures cacheDir, which is the external
 * cache path when storage is mounted and the app cache dir otherwise. put, get and remove keep
 * objects with Java serialization in the app's private cache dir. clear and checkCacheFolder act
 * on the constant cache paths rather than on either field.
 */
package cn.dorvarix.app.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCache {

	private static final String TAG = "FileCache";

	private File cacheDir;

	private File objectDir;

	private static FileCache instance = null;

	/**
	 * Later calls ignore their Context and return the first instance.
	 */
	public static FileCache getInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context);
		}
		return instance;
	}

	private FileCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Constants.CACHE_PATH);
		} else {
			cacheDir = context.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// serialized objects are kept in the app-private cache dir
		objectDir = context.getCacheDir();
		if (!objectDir.exists()) {
			objectDir.mkdirs();
		}
		Log.d(TAG, "cache dir: " + cacheDir.getAbsolutePath());
	}

	public String getCacheSize() {
		long size = 0;
		try {
			// A failure while walking the tree is printed and size stays 0, giving "0 B".
			size = getFileSize(cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Divides by 1024 while above 1024, counting steps to pick the unit. For example,
		// 3,500,000 → 3417 → 3 is two steps, giving "3 MB". Exactly 1024 stays "1024 B", and more
		// than three steps leaves "UNKNOW".
		int step = 0;
		while (size > 1024) {
			size /= 1024;
			step++;
		}
		String suffix = "UNKNOW";
		switch (step) {
		case 0:
			suffix = "B";
			break;
		case 1:
			suffix = "KB";
			break;
		case 2:
			suffix = "MB";
			break;
		case 3:
			suffix = "GB";
			break;
		}
		return size + " " + suffix;
	}

	private long getFileSize(File f) throws Exception {
		long size = 0;
		// A null listing makes flist.length throw, which aborts the whole sum.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * The key is used directly as a file name in objectDir, and any existing file is overwritten.
	 * A non-serializable object makes writeObject throw an IOException, which is logged as a
	 * failed save.
	 */
	public void put(String key, Object data) {
		File f = new File(objectDir, key);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;
		try {
			fileOut = new FileOutputStream(f);
			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(data);
			Log.d(TAG, "Save file to cache successfully!");
		} catch (IOException e) {
			e.printStackTrace();
			Log.w(TAG, "Save file to cache failed!");
		} finally {
			try {
				// close the object stream first so its buffered data is flushed
				if (objectOut != null) {
					objectOut.close();
				}
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @Method: remove
	 * @Description: 移除缓存
	 * @param key
	 */
	public void remove(String key) {
		File f = new File(objectDir, key);
		delete(f);
	}

	/**
	 * Returns null when no file exists for the key, when reading fails, or when the stored class
	 * cannot be found.
	 */
	public Object get(String key) {
		Object data = null;
		File f = new File(objectDir, key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;
		try {
			fileIn = new FileInputStream(f);
			objectIn = new ObjectInputStream(fileIn);
			try {
				data = objectIn.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileIn != null) {
					fileIn.close();
				}
				if (objectIn != null) {
					objectIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Creates both cache folders from the constants, independent of the cacheDir chosen in the
	 * constructor.
	 */
	public void checkCacheFolder() {
		File cache = new File(Constants.CACHE_PATH);
		File imgCache = new File(Constants.IMG_CACHE_PATH);
		try {
			if (!cache.exists()) {
				cache.mkdirs();
			}
			if (!imgCache.exists()) {
				imgCache.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes only the contents of the image cache folder and keeps the folder itself. A missing
	 * folder gives a null listing and returns at once.
	 */
	public void clear() {
		File file =  new File(Constants.IMG_CACHE_PATH);
		File[] childFiles = file.listFiles();
		if (childFiles == null) {
			return;
		}
		for (int i = 0; i < childFiles.length; i++) {
			delete(childFiles[i]);
		}
	}

	/**
	 * 
	 * 递归删除文件及文件夹
	 */
	private void delete(File file) {
		// A directory is emptied recursively before it is deleted, since File.delete fails on a
		// non-empty directory.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < childFiles.length; i++) {
					delete(childFiles[i]);
				}
				file.delete();
			}
		}
	}
}
