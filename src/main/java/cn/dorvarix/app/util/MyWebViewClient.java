package cn.dorvarix.app.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages' links inside the WebView.
 */
public class MyWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true keeps links in this view instead of handing them to a
		// browser.
		view.loadUrl(url);
		return true;
	}
}
