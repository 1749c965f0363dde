/*
 * Shows one post in a WebView and offers a title-bar menu to share or bookmark it. initContentView
 * sets the layout, then initView wires the menu button and the WebView and loads a server URL
 * built from the "postid" intent extra. Choosing share runs shareViaSocialize, which first calls
 * initSocialize so mController exists and then fills per-platform content. Choosing bookmark runs
 * CollectionPostAsyncTask with postId. Both actions read postId and postUrl, which initView sets
 * once. onActivityResult hands SSO results to the share service and reloads the page after a
 * comment result, and onResume and onPause report to the analytics agent.
 */
package cn.dorvarix.app.posts;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.CollectionPostAsyncTask;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.util.JavaScriptHandler;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.app.util.MyWebViewClient;
import cn.dorvarix.app.widget.ChoiceDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Silences the lint warning for the setJavaScriptEnabled(true) call in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PostDetailActivity extends BaseActivity {

	private ImageButton mImgBtnTitleRight;
	private WebView mWebView;
	/**
	 * Both are set in initView. If the "postid" extra is absent, getStringExtra returns null and
	 * string concatenation makes the URL end in the text "null".
	 */
	private String postId, postUrl;
	/**
	 * Created lazily by initSocialize on the first share, so it stays null until then;
	 * onActivityResult checks for that.
	 */
	private UMSocialService mController;
	
	public PostDetailActivity() {
		mImgBtnTitleRight = null;
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		// The layout must be set before the base-class title helpers and before initView's
		// findViewById calls, which look up views in it.
		setContentView(R.layout.activity_common_webview);
		super.showBackButton();
		super.setTitleText(R.string.activity_postdetail_title);
		initView();
	}
	
	/**
	 * 收藏和分享
	 */
	private void showMoreOperation() {
		ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
		builder.setItems(R.array.edit_postdetail_more_items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
				// The position indexes the items of edit_postdetail_more_items: 0 shares the post,
				// 1 bookmarks it, and any other index does nothing.
				switch (position) {
				case 0:
					//分享
					shareViaSocialize(postUrl, null);
					break;
				case 1:
					collectionPost();
					break;
				default:
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		ChoiceDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Suppresses the API-level warning for setLayerType, which the SDK check inside guards.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		mImgBtnTitleRight = (ImageButton) findViewById(R.id.imgBtn_title_right);
		mImgBtnTitleRight.setVisibility(View.VISIBLE);
		mImgBtnTitleRight.setImageResource(R.drawable.more);
		mImgBtnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showMoreOperation();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes the bridge to page scripts under the name "android", so the loaded page can call
		// into JavaScriptinterface.
		mWebView.addJavascriptInterface(new JavaScriptinterface(this, new JavaScriptHandler(this)), "android");
		mWebView.setWebViewClient(new MyWebViewClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from Honeycomb on, so older devices skip it and keep the
			// default layer type.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		postId = super.getIntent().getStringExtra("postid");
		postUrl = "https://www.app-server.example:8082/Romance_Server/circle/dynamic/detail/" + postId;
		
		mWebView.loadUrl(postUrl);
	}
	
	@SuppressLint("HandlerLeak")
	private void collectionPost() {
		// The Handler is created on the UI thread, so handleMessage runs there, where showing a
		// Toast is allowed. A toast appears for any message the task sends.
		CollectionPostAsyncTask task = new CollectionPostAsyncTask(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
			}
		});
		// The post id is the task's only parameter, so a null postId is passed through as-is.
		task.execute(postId);
	}
	
	private void shareViaSocialize(String content, Bitmap image) {
		
		initSocialize();
		mController.setAppWebSite(SHARE_MEDIA.RENREN, postUrl);
		// 设置分享内容
		mController.setShareContent(content);
		// 设置分享图片，未传入图片时使用应用图标
		UMImage img;
		// Every platform content object below reuses this one image, falling back to the launcher
		// icon when no bitmap is given.
		if (image == null) {
			img = new UMImage(this, R.drawable.ic_launcher);
		} else {
			img = new UMImage(this, image);
		}

		// Each platform gets the same title, default text, target URL and image. The content
		// argument reaches only the generic setShareContent call, not these per-platform objects.
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(getString(R.string.default_share_content));
		qzone.setTargetUrl(postUrl);
		qzone.setAppWebSite(postUrl);
		qzone.setTitle(getString(R.string.default_share_title));
		qzone.setShareImage(img);
		mController.setShareMedia(qzone);

		//QQ分享
		QQShareContent qq = new QQShareContent();
		qq.setShareContent(getString(R.string.default_share_content));
		qq.setTargetUrl(postUrl);
		qq.setAppWebSite(postUrl);
		qq.setTitle(getString(R.string.default_share_title));
		qq.setShareImage(img);
		mController.setShareMedia(qq);

		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(getString(R.string.default_share_content));
		weixinContent.setTargetUrl(postUrl);
		weixinContent.setAppWebSite(postUrl);
		weixinContent.setTitle(getString(R.string.default_share_title));
		weixinContent.setShareImage(img);
		mController.setShareMedia(weixinContent);

		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(getString(R.string.default_share_content));
		circleMedia.setTargetUrl(postUrl);
		circleMedia.setAppWebSite(postUrl);
		circleMedia.setTitle(getString(R.string.default_share_title));
		circleMedia.setShareImage(img);
		mController.setShareMedia(circleMedia);

		//新浪微博
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent(getString(R.string.default_share_content));
		sina.setTargetUrl(postUrl);
		sina.setAppWebSite(postUrl);
		sina.setTitle(getString(R.string.default_share_title));
		sina.setShareImage(img);
		mController.setShareMedia(sina);
		
		//人人网
		RenrenShareContent renn = new RenrenShareContent();
		renn.setShareContent(getString(R.string.default_share_content));
		renn.setTargetUrl(postUrl);
		renn.setAppWebSite(postUrl);
		renn.setTitle(getString(R.string.default_share_title));
		renn.setShareImage(img);
		mController.setShareMedia(renn);

		// 打开分享面板
		mController.openShare(this, false);		
	}
	
	private void initSocialize() {
		//设置SSO，让用户优先使用SSO的方式授权
		if (mController == null) {
			// Reused on later shares; the handler registrations below still run again on every
			// share.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置人人网appID和appkey
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this,
				Constants.APPID_RENN, Constants.APIKEY_RENN,
				Constants.SECRET_KEY_RENN);
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		String appID = Constants.APPID_WX;
		String appSecret = Constants.SECRET_KEY_WX;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getApplicationContext(), appID, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxcircleHandler = new UMWXHandler(getApplicationContext(),
				appID, appSecret);
		// setToCircle(true) makes this second handler the WeChat Moments target rather than a
		// chat.
		wxcircleHandler.setToCircle(true);
		wxcircleHandler.addToSocialSDK();
		
		// 添加QQ平台
		UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, Constants.APPID_QQ, Constants.APPKEY_QQ);
		qqHandler.addToSocialSDK();
		QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(this, Constants.APPID_QQ, Constants.APPKEY_QQ);
		qzoneHandler.addToSocialSDK();
		
		// Lists seven platforms for the panel; SMS is listed without any handler registered here.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.RENREN, SHARE_MEDIA.SMS);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mController != null) {
			// The SSO handler registered for this request code finishes the login started from the
			// share panel. Without this call the authorization result would be dropped.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		
		// Qualified in full because the imported common.Constants class would otherwise shadow
		// this posts.Constants class. A comment result reloads the page so it shows the new
		// comment.
		if (resultCode == cn.dorvarix.app.posts.Constants.COMMENT_SUCCESS) {
			mWebView.reload();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics agent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
