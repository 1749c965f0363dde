/*
 * Shows a user's posts in a WebView. The user id comes from the userid intent extra and falls back
 * to the logged-in user. That id selects a per-user page, or an index page if it is still -1.
 * JavaScript is enabled, and an interface object is registered under the name android for page
 * scripts.
 */
package cn.dorvarix.app.posts;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.util.JavaScriptHandler;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.app.util.MyWebViewClient;

import com.umeng.analytics.MobclickAgent;

/**
 * 用户发布的帖子页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class PublishedPostsActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private WebView mWebView;
    private int mUserId;

    @Override
    @SuppressLint("NewApi")
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_webview);

        showBackButton();
        setTitleText(R.string.activity_my_posts_title);
        // -1 marks that no extra was passed.
        mUserId = getIntent().getIntExtra("userid", -1);
        if (mUserId == -1) {
            mUserId = App.getInstance().getLoginUser().getUserId();
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptinterface(this, new JavaScriptHandler(this)), "android");
        mWebView.setWebViewClient(new MyWebViewClient());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from Honeycomb on, hence the version check.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // -1 remains here only when the logged-in user's getUserId returned -1.
        if (mUserId != -1) {
            mWebView.loadUrl("https://www.server.example:8082/Romance_Server/circle/dynamic/my?userId=" + mUserId);
        } else {
            mWebView.loadUrl("https://www.server.example:8082/Romance_Server/circle/dynamic/index");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call for analytics timing of this screen.
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }
}
