/*
 * Shows a user's received comments as a server web page. BaseActivity.onCreate calls
 * initContentView, which hands a title, a preference key and a page name to showNotifications.
 * That method sets up the title bar, clears the notification that opened the screen, records the
 * view time under the key and loads the page into a JavaScript-enabled WebView. PraiseListActivity
 * reuses showNotifications for likes with its own three values.
 */
package cn.dorvarix.app.msg;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.common.PreferenceKeys;
import cn.dorvarix.app.util.JavaScriptHandler;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.app.util.MyWebViewClient;
import cn.dorvarix.app.util.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * Description 收到的评论; opened from the messages tab or from a comment notification
 */

@SuppressLint("SetJavaScriptEnabled")
public class CommentListActivity extends BaseActivity {
    private int mUserId;
    private WebView mWebView;

    @SuppressLint("NewApi")
    @Override
    public void initContentView(Bundle savedInstanceState) {
        showNotifications(R.string.activity_commentlist_title, PreferenceKeys.LASTVIEWTIME_COMMENT,
                Constants.USER_NOTIFICATION_COMMENT);
    }

    /** Shows the user's page of one kind of notification and notes the time it was viewed. */
    protected void showNotifications(int titleId, String lastViewTimeKey, String page) {
        // The layout must be set first, since showBackButton and setTitleText look up their views
        // in it.
        setContentView(R.layout.activity_common_webview);
        showBackButton();
        setTitleText(titleId);
        // -1 marks a missing extra; MsgFragment passes the login user's id here.
        mUserId = super.getIntent().getIntExtra(Constants.INTENT_USERID_KEY, -1);
        // 未指定用户时显示当前用户
        if (mUserId == -1) {
            mUserId = App.getInstance().getLoginUser().getUserId();
        }
        // 打开时清除对应的通知, 并记下查看时间
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra(Constants.NOTIFY_ID, -1));
        // The time is stored as epoch milliseconds. MsgFragment sends it with its count requests,
        // so only items after this moment light its red dots again.
        PreferenceUtils.put(lastViewTimeKey, System.currentTimeMillis());
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true); // 启用 JavaScript
        // Page scripts reach the JavaScriptinterface object under the name "android".
        mWebView.addJavascriptInterface(new JavaScriptinterface(this, new JavaScriptHandler(this)), "android");
        mWebView.setWebViewClient(new MyWebViewClient());
        // 使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // The user id is appended directly after the page name, with no separator added here.
        mWebView.loadUrl(Constants.SERVER_URL_BASE + Constants.USER_NOTIFICATION_URL + page + mUserId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
