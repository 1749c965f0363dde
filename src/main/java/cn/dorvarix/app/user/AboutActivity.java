/*
 * Shows the about page, loaded from the app server into a WebView, and reports screen resume and
 * pause to the analytics agent.
 */
package cn.dorvarix.app.user;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.util.MyWebViewClient;

import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {
	private WebView mWebView;
	@Override
	@SuppressLint("NewApi")
	public void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		showBackButton();
		setTitleText(R.string.activity_about_title);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new MyWebViewClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Only Honeycomb and later have setLayerType, and this call draws the WebView in
			// software rather than on the hardware layer.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.loadUrl("http://www.server.example:8082/Romance_Server/about/us");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below bracket one analytics session for this
		// screen, so the two must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
