/*
 * Shows a user's saved posts as a web page in a WebView, with JavaScript enabled and a bridge
 * object exposed to page scripts under the name android. The user comes from the userid extra or,
 * when that is absent, from the logged-in user, and the page URL carries that id as a query
 * parameter.
 */
package cn.dorvarix.app.posts;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.util.JavaScriptHandler;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.app.util.MyWebViewClient;

import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * Description 收藏的帖子
 */

@SuppressLint("SetJavaScriptEnabled")
public class FavoritePostsActivity extends BaseActivity {
    private int mUserId;
    private WebView mWebView;

    @SuppressLint("NewApi")
    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_webview);
        showBackButton();
        setTitleText(R.string.activity_collection_posts_title);
        // -1 is the default returned when the extra is missing.
        mUserId = super.getIntent().getIntExtra("userid", -1);
        // 未指定用户时显示当前用户
        if (mUserId == -1) {
            mUserId = App.getInstance().getLoginUser().getUserId();
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true); // 启用 JavaScript
        mWebView.addJavascriptInterface(new JavaScriptinterface(this, new JavaScriptHandler(this)), "android");
        mWebView.setWebViewClient(new MyWebViewClient());
        // 使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering is applied only on Honeycomb (API 11) and later, where
            // setLayerType exists. Older versions keep the default.
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // After the fallback above, -1 remains only if the logged-in user's own id is -1. In that
        // case the general index page loads instead of the collection.
        if (mUserId != -1) {
            mWebView.loadUrl("https://www.server.example:8082/Romance_Server/circle/dynamic/collection?userId=" + mUserId);
        } else {
            mWebView.loadUrl("https://www.server.example:8082/Romance_Server/circle/dynamic/index");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call, so the analytics agent sees each visible period of this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
