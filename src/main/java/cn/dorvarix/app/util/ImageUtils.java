package cn.dorvarix.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image paths and thumbnails for the picture pickers; called on a worker thread.
 */
public class ImageUtils {
	/**
	 * The path of a file:// uri, otherwise null.
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * The file path MediaStore keeps for a content:// uri, or null.
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			// An empty cursor leaves the path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * MediaStore's thumbnail of the image with this display name, or null.
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		Bitmap bitmap = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[] { imgName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// Column 0 is _ID, the only one asked for; with several images of that name the
				// first row is used.
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0),
						kind, options);
			}
			cursor.close();
		}
		return bitmap;
	}

	/**
	 * The image at path scaled to w x h, or null when it cannot be decoded.
	 */
	public static Bitmap loadImgThumbnail(String path, int w, int h) {
		// Sampling by the larger side keeps both sides at least that big before the centre crop,
		// which recycles the decoded bitmap.
		Bitmap bitmap = decodeFile(path, Math.max(w, h));
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Writes largePath as a JPEG at most squareSize wide to thumbPath.
	 */
	public static void createImageThumbnail(Context context, String largePath, String thumbPath, int squareSize,
			int quality) throws IOException {
		Bitmap bitmap = decodeFile(largePath, squareSize);
		if (bitmap == null) {
			throw new IOException("cannot decode " + largePath);
		}
		// Only shrinks, with the height in the same ratio: 1600x1200 with 800 gives 800x600.
		// Narrower images keep their size.
		if (bitmap.getWidth() > squareSize) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, squareSize,
					bitmap.getHeight() * squareSize / bitmap.getWidth(), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		new File(thumbPath).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(thumbPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
			// Recycled in finally, so the bitmap is gone even when compress fails; callers get
			// only the file.
			bitmap.recycle();
		}
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least size.
	 */
	private static Bitmap decodeFile(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// 4000x3000 with size 800: 2000x1500 still fits, 1000x750 does not, so sample is 2.
		// Unreadable bounds skip the loop and the decode returns null.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
