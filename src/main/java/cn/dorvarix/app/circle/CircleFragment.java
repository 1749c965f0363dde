/*
 * Shows a web page in a WebView with JavaScript enabled, under a title bar with a refresh button
 * and an add button. A JavaScriptinterface is exposed to the page as "android". The add button
 * sends users without a login to SocialLoginActivity and logged-in users to PublishActivity, and a
 * Constants.SEND_SUCCESS result reloads the page. onResume and onPause report page start and end
 * to MobclickAgent under this class name.
 */
package cn.dorvarix.app.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.posts.Constants;
import cn.dorvarix.app.posts.PublishActivity;
import cn.dorvarix.app.util.JavaScriptHandler;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.app.util.MyWebViewClient;

import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class CircleFragment extends Fragment implements View.OnClickListener {
	private WebView mWebView = null;
	private ImageButton mImgBtnTitleRight = null;
	private TextView mTxtBtnTitleLeft = null;
	private TextView mTitle = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circle, null, false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitle = (TextView) view.findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.home);

		mImgBtnTitleRight = (ImageButton) view.findViewById(R.id.imgBtn_title_right);
		mImgBtnTitleRight.setVisibility(View.VISIBLE);
		mImgBtnTitleRight.setOnClickListener(this);
		mImgBtnTitleRight.setImageResource(R.drawable.add);

		mTxtBtnTitleLeft = (TextView) view.findViewById(R.id.txtBtn_title_left);
		mTxtBtnTitleLeft.setVisibility(View.VISIBLE);
		mTxtBtnTitleLeft.setOnClickListener(this);
		mTxtBtnTitleLeft.setText("刷新");
		mWebView = (WebView) view.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Scripts in the loaded page call into Java through the object named "android"; both the
		// interface and its JavaScriptHandler get the host activity.
		mWebView.addJavascriptInterface(new JavaScriptinterface(getActivity(), new JavaScriptHandler(getActivity())),
				"android");
		mWebView.setWebViewClient(new MyWebViewClient());
		// setLayerType exists only from API level 11 (Honeycomb), so older devices keep their
		// default rendering.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.loadUrl("https://www.circle-host.example:8082/Romance_Server/circle/dynamic/index");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_title_right:
			// A null login user means no session, so publishing is routed through the login screen
			// first.
			if (App.getInstance().getLoginUser() == null) {
				gotoLoginActivity();
			} else {
				Intent intent = new Intent(getActivity(), PublishActivity.class);
				startActivityForResult(intent, 1007);
			}
			break;
		case R.id.txtBtn_title_left:
			mWebView.reload();
			break;
		}
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
		// The host activity's Class is passed as the "source" extra; Class is Serializable, so it
		// fits in the Intent.
		intent.putExtra("source", getActivity().getClass());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 1007, so any child activity returning
		// SEND_SUCCESS triggers the reload.
		if (resultCode == Constants.SEND_SUCCESS) {
			mWebView.reload();
		}
	}
}
