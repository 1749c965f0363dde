/*
 * Shows one circle post with its comments. On creation it sends two background requests through
 * App's message center: MyAsyncTask fetches the post and CommentAsyncTask fetches a page of
 * comments. Each task decodes a successful reply and posts it to handler, which fills the title,
 * splits the post HTML into plain text and up to three image tags, loads the author's face with
 * ImageLoader, and appends comments to the XListView's adapter. Inline images come from a local
 * cache through mImageGetter, which downloads missing files with DownLoadUtils and re-renders when
 * a download completes. Pull to refresh reloads page 1, and load more asks for the page after the
 * last one received.
 */
package cn.dorvarix.app.circle;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.util.DownLoadUtils;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.app.widget.XListView;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicVO;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private TextView mTitle;
	private TextView mContent;
	private TextView mImgs;
	private ImageView mDetailIcon;
	private XListView mListView;
	private DetailAdapter mAdapter;
	private List<CircleDynamicCommentVO> mList;
	/**
	 * Post id from the "dynamicId" intent extra; 0 when the extra is absent.
	 */
	private int mDynamicId;
	/**
	 * Last comment page actually received; it is updated from the reply's arg1, not when a request
	 * is sent.
	 */
	private int mCurrentPage = 1;
	private Handler mHandler;
	private CircleDynamicVO mCircleDynamic;
	private DownLoadUtils downLoadUtils;
	/**
	 * Image tags kept from the last post reply, re-rendered each time a download completes.
	 */
	private String mImgContent;

	/**
	 * Runs on the main thread: what 1 carries the decoded post and what 2 carries a comment page
	 * with its page number in arg1.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ResponseMsgBodyOfCircleDynamic resCircle = (ResponseMsgBodyOfCircleDynamic) msg.obj;
				mCircleDynamic = resCircle.getCircleDynamic();
				if (null != mCircleDynamic) {
					System.out.println("circleDynamic: " + mCircleDynamic);
					mTitle.setText(mCircleDynamic.getTitle());
					String textContent = "";
					String imgContent = "";
					Document doc = Jsoup.parse(mCircleDynamic.getContent());      
				    Elements els = doc.getElementsByTag("img");
				    int imgNums = 0;
				    // Every img element is removed so the body text holds only words, but only the
				    // outer HTML of the first three is kept for the image strip. A post with five
				    // images keeps images 1 to 3 in imgContent and drops 4 and 5.
				    for (Element element : els) {
				    	if(imgNums<3){
				    		imgContent+=element.outerHtml();
				    	}
				    	element.remove();
				    	imgNums++;
					}
				    // text() gives the visible text of the body with all tags stripped.
				    textContent=doc.body().text();
					mContent.setText(Html.fromHtml(textContent, mImageGetter, null));
					mImgs.setText(Html.fromHtml(imgContent, mImageGetter, null));
					mImgContent = imgContent;
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
							.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true)
							.considerExifParams(true).build();
					ImageLoader.getInstance().displayImage(mCircleDynamic.getFace(), mDetailIcon, options);
				}
				break;
			case 2:
				ResponseMsgBodyOfCircleDynamicComments comments = (ResponseMsgBodyOfCircleDynamicComments) msg.obj;
				// Comments are appended, so each loaded page extends the list; onRefresh clears it
				// before asking for page 1.
				for (int i = 0; i < comments.getCircleDynamicCommentsSize(); i++) {
					CircleDynamicCommentVO comment = comments.getCircleDynamicComments(i);
					mList.add(comment);
				}
				mAdapter.notifyDataSetChanged();
				// Recomputed after every page so the fixed list height covers the newly added
				// rows.
				setListViewHeightBasedOnChildren(mListView);
				mCurrentPage = msg.arg1;
				break;
			}
		}
	};
	/**
	 * Maps an img src to a file named by its last path segment in IMG_CACHE_PATH, so
	 * ".../pics/a.jpg" becomes IMG_CACHE_PATH + "a.jpg"; a src without a slash uses the whole
	 * string. While the file is absent it starts a download and returns null, and Html renders no
	 * picture for that tag until the next render.
	 */
	final Html.ImageGetter mImageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			String imageName = source.substring(source.lastIndexOf("/") + 1, source.length());
			Drawable drawable = null;
			String fileString = Constants.IMG_CACHE_PATH + imageName;
			if (new File(fileString).exists()) {
				Log.i("DEBUG", fileString + "  eixts");
				drawable = Drawable.createFromPath(fileString);
				if (drawable != null) {
					// Bounds must be set for the drawable to show at a size; the intrinsic size
					// draws the image at its natural pixel dimensions.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}
			} else {
				Log.i("DEBUG", fileString + " Do not eixts");
				downLoadUtils.download(source, fileString);
			}
			return drawable;
		}
	};
	DownLoadUtils.OnDownloadListener onDownloadListener = new DownLoadUtils.OnDownloadListener() {

		@Override
		public void onDownloadUpdate(DownLoadUtils manager, int percent) {
			Log.i("DEBUG", percent + "");
		}

		@Override
		public void onDownloadError(DownLoadUtils manager, Exception e) {
		}

		@Override
		public void onDownloadConnect(DownLoadUtils manager) {
			Log.i("DEBUG", "Start  //////");
		}

		@Override
		public void onDownloadComplete(DownLoadUtils manager, Object result) {
			Log.i("DEBUG", result.toString());
			// Rebuilding the spanned text calls mImageGetter again, which now finds the newly
			// cached file.
			mImgs.setText(Html.fromHtml(mImgContent, mImageGetter, null));
		}
	};

	@Override
	public void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.circle);
		showBackButton();
		// Created before any reply can arrive, because mImageGetter calls download on it.
		downLoadUtils = new DownLoadUtils();
        downLoadUtils.setOnDownloadListener(onDownloadListener);
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		mImgs = (TextView) findViewById(R.id.imgs);
		mDetailIcon = (ImageView) findViewById(R.id.detail_icon);
		mDynamicId = getIntent().getIntExtra("dynamicId", 0);
		// Both requests start here, but their replies reach handler only after initContentView
		// returns on the main thread, so mList and mAdapter are already set when case 2 uses them.
		MyAsyncTask task = new MyAsyncTask();
		task.execute(mDynamicId);

		getData(mDynamicId, 1);
		mListView = (XListView) findViewById(R.id.detail_list);
		mListView.setPullLoadEnable(true);
		mList = new ArrayList<CircleDynamicCommentVO>();
		mAdapter = new DetailAdapter(DetailActivity.this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		// Plain handler used only to delay the refresh below.
		mHandler = new Handler();

		setListViewHeightBasedOnChildren(mListView);

	}

	private void getData(int dynamicId, int pageIndex) {
		CommentAsyncTask commentTask = new CommentAsyncTask();
		commentTask.execute(dynamicId, pageIndex);
	}

	/**
	 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件冲突
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is built afresh and measured with an unspecified spec, so the sum is the rows'
		// natural height.
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; three rows of 100 px with a 2 px divider
		// give 300 + 2 * 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	@Override
	public void onRefresh() {
		// After a 2 second delay the list is emptied and page 1 requested; until that reply
		// arrives the adapter shows the empty list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mList.clear();
				getData(mDynamicId, 1);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after mCurrentPage; the counter only advances when handler receives
		// that page.
		getData(mDynamicId, mCurrentPage + 1);
		mAdapter.notifyDataSetChanged();
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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

	private class CommentAsyncTask extends AsyncTask<Object, Void, Object[]> {
		@Override
		protected Object[] doInBackground(Object... params) {
			Msg msg = new Msg();
			MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000005L, 12, 1L, 0);
			RequestMsgBodyOfCircleDynamicComments reqMsg = new RequestMsgBodyOfCircleDynamicComments();
			reqMsg.setCircleDynamicId((Integer) params[0]);
			reqMsg.setPageNo((Integer) params[1]);
			// Comments are requested 20 per page with empty ordering fields.
			reqMsg.setPageSize(20);
			reqMsg.setOrderBy("");
			reqMsg.setOrderType("");
			msg.setMsgHead(msgHead);
			msg.setMsgBody(reqMsg);
			Msg resMsg = new Msg();
			// Blocks this background thread for up to 10 seconds; onPostExecute goes on only when
			// the returned code is 0.
			int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
			// The page number travels with the result so handler can store it as mCurrentPage.
			return new Object[] { code, resMsg, params[1] };
		}

		@Override
		protected void onPostExecute(Object[] result) {
			int code = (Integer) result[0];
			Msg resp = (Msg) result[1];

			// A non-zero code, a missing head, a non-zero error code or a decode failure ends here
			// without a message, so the list and page stay unchanged.
			if (code == 0 && resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfCircleDynamicComments resCircle = new ResponseMsgBodyOfCircleDynamicComments();
				try {
					resp.getDeMsgBodyTemp().decode(resCircle);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = resCircle;
				msg.arg1 = (Integer) result[2];
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}

		}

	}

	private class MyAsyncTask extends AsyncTask<Object, Void, Object[]> {
		@Override
		protected Object[] doInBackground(Object... params) {
			Msg msg = new Msg();
			MsgHead msgHead = new MsgHead(1, "1", 1, "1", 1, 6000, 60000003L, 12, 1L, 0);
			RequestMsgBodyOfCircleDynamic reqMsg = new RequestMsgBodyOfCircleDynamic();
			reqMsg.setCircleDynamicId((Integer) params[0]);
			msg.setMsgHead(msgHead);
			msg.setMsgBody(reqMsg);
			Msg resMsg = new Msg();
			int code = App.getMsgCenter().sendMsgSync(msg, resMsg, 10 * 1000);
			return new Object[] { code, resMsg };
		}

		@Override
		protected void onPostExecute(Object[] result) {
			int code = (Integer) result[0];
			Msg resp = (Msg) result[1];

			// Same checks as the comment task; on success the decoded post goes to handler as what
			// 1.
			if (code == 0 && resp.getMsgHead() != null && resp.getMsgHead().getErrorCode() == 0) {
				ResponseMsgBodyOfCircleDynamic resCircle = new ResponseMsgBodyOfCircleDynamic();
				try {
					resp.getDeMsgBodyTemp().decode(resCircle);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resCircle;
				handler.sendMessage(msg);
				super.onPostExecute(result);
			}

		}

	}

}
