/*
 * Each download call starts a thread that fetches the url with HttpURLConnection, writes it to
 * absSavePath + ".tmp" and renames that file to absSavePath when the stream ends. Progress goes
 * through post, which runs the listener on the main thread with codes 0 connect, 1 percent, 2
 * complete and 3 error. Any exception, including a non-200 reply or a failed rename, deletes the
 * temp file and ends with onDownloadError.
 */
package cn.dorvarix.app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url to a file on a background thread, one thread per call, and reports to the
 * listener on the main thread. The file appears under its name only when complete.
 */
public class DownLoadUtils {
	private OnDownloadListener mListener;
	/**
	 * Bound to the main looper, so the listener runs on the UI thread whatever thread posts.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnDownloadListener {
		void onDownloadConnect(DownLoadUtils manager);

		void onDownloadUpdate(DownLoadUtils manager, int percent);

		/**
		 * result is the saved file's path.
		 */
		void onDownloadComplete(DownLoadUtils manager, Object result);

		void onDownloadError(DownLoadUtils manager, Exception e);
	}

	public DownLoadUtils() {
	}

	public void setOnDownloadListener(OnDownloadListener listener) {
		mListener = listener;
	}

	public void download(final String url, final String absSavePath) {
		new Thread() {
			@Override
			public void run() {
				File file = new File(absSavePath);
				File tmp = new File(absSavePath + ".tmp");
				try {
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					// Only 200 goes on; any other code ends as an IOException before
					// onDownloadConnect is called.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
					}
					post(0, 0, null);
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						int count = 0, n, percent = 0;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							count += n;
							// getContentLength is -1 when the length is unknown, which means no
							// update calls at all. The long arithmetic keeps count * 100 from
							// overflowing. With a length of 1,000,000, the value reaches 1 after
							// 10,000 bytes and is posted once. Later reads post only when the
							// value passes the last percent, so there are at most 100 updates.
							if (length > 0 && count * 100L / length > percent) {
								percent = (int) (count * 100L / length);
								post(1, percent, null);
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					if (!tmp.renameTo(file)) {
						throw new IOException("cannot rename to " + absSavePath);
					}
					post(2, 100, absSavePath);
				} catch (Exception e) {
					tmp.delete();
					post(3, 0, e);
				}
			}
		}.start();
	}

	private void post(final int what, final int percent, final Object obj) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the Runnable runs, so one that is set or cleared after
				// download started still takes effect; a cleared listener drops the event.
				if (mListener == null) {
					return;
				}
				switch (what) {
				case 0:
					mListener.onDownloadConnect(DownLoadUtils.this);
					break;
				case 1:
					mListener.onDownloadUpdate(DownLoadUtils.this, percent);
					break;
				case 2:
					mListener.onDownloadComplete(DownLoadUtils.this, obj);
					break;
				default:
					mListener.onDownloadError(DownLoadUtils.this, (Exception) obj);
					break;
				}
			}
		});
	}
}
