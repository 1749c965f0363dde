/*
 * Composes a post with a title, body text, inline emoticons and a 3 by 3 grid of attached
 * pictures, then submits it. The footer buttons switch between the soft keyboard, an emoticon grid
 * and a picture panel through showOrHide, and the view tag on each button records whether its
 * panel is open. A picked picture goes through a chooser dialog to the gallery or camera.
 * onActivityResult then builds a preview and an upload-sized copy on a worker thread and posts
 * START_UPLOAD_PIC to the shared handler, which adds the preview and starts an upload task. Each
 * PIC_UPLOAD_SUCCESS adds a server path to mUploadedPicPathArray, and sending is refused until
 * that list's size matches the adapter's picture count.
 */
package cn.dorvarix.app.posts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.common.SendPostsAsyncTask;
import cn.dorvarix.app.common.UploadPicAsyncTask;
import cn.dorvarix.app.util.FileUtils;
import cn.dorvarix.app.util.ImageUtils;
import cn.dorvarix.app.util.MediaUtils;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.app.widget.ChoiceDialog;
import cn.dorvarix.app.widget.PicPanelGridView;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.log.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发送动态页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PublishActivity";

    // Handler消息类型及面板切换类型
    private static final int PIC_UPLOAD_SUCCESS = 1;// 图片上传成功
    /**
     * SHOW_FACE, SHOW_PIC and SHOW_EDIT are only passed to showOrHide. The other codes are
     * msg.what values read by the handler. This class itself sends only START_UPLOAD_PIC, so the
     * rest can only come from the adapter and tasks that are given the handler.
     */
    private static final int SHOW_FACE = 1000;
    private static final int SHOW_PIC = 1001;
    private static final int SHOW_EDIT = 1002;
    private static final int IMAGE_OPERATE = 1003;
    private static final int DEL_CHOOSE_PIC = 1004;
    private static final int START_UPLOAD_PIC = 1005;
    /**
     * Also used as the result code in setResult when a post succeeds.
     */
    private static final int POSTS_OPERATE_BACK = 1006;

    private InputMethodManager imm = null;

    private EditText mTitle;
    private EditText mContent;
    /**
     * Whichever of the title or content editor last gained focus; it is assigned only in the focus
     * listener. Emoticons are inserted into it, and the keyboard is shown or hidden against it, so
     * those steps need a focus event to have happened first.
     */
    private EditText mFoucedEditor;
    private GridView mFaceGridView;
    private ImageView mFace;// 表情
    private PicPanelGridView mPicPanelGridView;// 图片
    private ImageView mPick;// 图片选择按钮
    private Button mSend;
    private TextView leftWordsOfContent;// 还剩多少字
    private ProgressDialog mProgress;// 上传时的加载框

    /**
     * Set true when a send task starts; cleared by the handler on POSTS_OPERATE_BACK or either
     * failure code. While it is true, further send taps only show a toast.
     */
    private boolean isSendding = false; // 标识是否在发送动态的过程中。
    private GridViewFaceAdapter mGVFaceAdapter;
    private GridViewPicAdapter mGVPicAdpter;

    /**
     * Upload-sized copy made on the worker thread in onActivityResult. The handler uploads its
     * path when START_UPLOAD_PIC arrives, so it must be set before that message is sent.
     */
    private File imgFile; // 表示需要发送到服务器的图片

    /**
     * Full-size source picture. It is set before the camera launches (the file the camera writes)
     * or after a gallery URI is resolved.
     */
    private String theLarge; // 表示选择的是哪张照片
    /**
     * Compressed upload copy in the cache folder, named thumb_ plus the source file name; the
     * saved preview reuses its file name.
     */
    private String theThumbnail; // 表示要显示的是哪张图片

    /**
     * Filled in upload-completion order. Its size gates sending, and each entry becomes an img tag
     * appended to the content.
     */
    private ArrayList<String> mUploadedPicPathArray = new ArrayList<String>();// 已上传成功的返回的图片路径

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // All three init methods call findViewById, so they need the layout set above.
        // initPicGridView hands the handler field to the adapter; that field is already created
        // during instance initialization.
        initView();
        initFaceGridView();
        initPicGridView();
    }

    /**
     * 显示表情
     */
    private void showFace() {
        mFace.setImageResource(R.drawable.keyboard);
        // A non-null tag marks the emoticon grid as open; showOrHide reads it to decide whether a
        // tap opens or closes.
        mFace.setTag(1);
        mFaceGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情
     */
    private void hideFace() {
        mFace.setImageResource(R.drawable.face);
        // Clearing the tag marks the grid closed for the next toggle.
        mFace.setTag(null);
        mFaceGridView.setVisibility(View.GONE);
    }

    /**
     * 显示照片选择panel
     */
    private void showPicPanel() {
        mPick.setImageResource(R.drawable.keyboard);
        // Same tag convention as the emoticon button: non-null means the picture panel is open.
        mPick.setTag(1);
        mPicPanelGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏照片选择panel
     */
    private void hidePicPanel() {
        mPick.setImageResource(R.drawable.add_pic_01);
        mPick.setTag(null);
        mPicPanelGridView.setVisibility(View.GONE);
    }

    /**
     * 为了兼容一些返回的情况，所以做了如下判定 1.当只有表情展示的情况下，点击此按钮需要把软键盘隐藏掉，显示出表情
     * 2.当只有图片选择面板展示的情况下，点击此按钮需要把表情隐藏
     * 3.在输入法要显示时，需要把图片表情面板都隐藏
     * 4.当不需要展示控制面板的时候，也就是正在显示文字输入的时候，点击此处把控制面板展示出来，输入法隐藏掉
     * Tip:表情和图片选择面板是不可能同时出现的
     * 
     * @param tab
     *            TAB的类型，表情or图片
     */
    private void showOrHide(int tab) {
        switch (tab) {
            // 显示表情界面
            case SHOW_FACE:
                // Null tag means the grid is closed. Hide the keyboard and the picture panel first
                // so only one panel shows, then open the grid; otherwise close it and bring back
                // the keyboard for the focused editor.
                if (mFace.getTag() == null) {// 隐藏了的
                    imm.hideSoftInputFromWindow(mFoucedEditor.getWindowToken(), 0);
                    hidePicPanel();
                    showFace();
                } else {// 显示状态
                    hideFace();
                    imm.showSoftInput(mFoucedEditor, 0);
                }

                break;
            // 显示图片列表
            case SHOW_PIC:
                // Mirror of the emoticon case, with the roles of the two panels swapped.
                if (mPick.getTag() == null) {
                    imm.hideSoftInputFromWindow(mFoucedEditor.getWindowToken(), 0);
                    hideFace();
                    showPicPanel();
                } else {
                    hidePicPanel();
                    imm.showSoftInput(mFoucedEditor, 0);
                }
                break;
            // 正常显示输入法
            case SHOW_EDIT:
                // Used when an editor is tapped or focused: both panels close so neither stays
                // under the keyboard.
                hideFace();
                hidePicPanel();
                imm.showSoftInput(mFoucedEditor, 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pub_footbar_face:// 表情
                showOrHide(SHOW_FACE);
                break;
            case R.id.pub_footbar_photo:// 图片
                showOrHide(SHOW_PIC);
                break;
            case R.id.pub_send:
                sendPosts();
                break;
        }
    }

    /**
     * 发送动态
     */
    private void sendPosts() {
        // A tap while a send is running only shows a toast, so the same post is not submitted
        // twice.
        if (isSendding) {
            Toast.makeText(this, "正在提交...", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "publish Posts...");

        String title = mTitle.getText().toString();
        String content = mContent.getText().toString();
        // Title is checked before content, so only the first empty field is reported.
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (StringUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Each added picture is counted by the adapter, but its server path only arrives with
        // PIC_UPLOAD_SUCCESS. For example, 3 pictures added with 2 confirmed gives 3 != 2, and the
        // send is refused.
        if (mGVPicAdpter.getUserPicCount() != mUploadedPicPathArray.size()) {
            Toast.makeText(getApplicationContext(), "等待图片上传完成",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        isSendding = true;

        // Pictures are embedded as HTML img tags in list order; content hi with one path p becomes
        // hi<img src="p" />.
        for (String imgPath : mUploadedPicPathArray) {
            content += "<img src=\"" + imgPath + "\" />";
        }

        // Title is read again from the editor; the picture count passed is the number of confirmed
        // uploads.
        RequestMsgBodyOfAddCircleDynamic posts = new RequestMsgBodyOfAddCircleDynamic(100001,
                mTitle.getText().toString(), content, mUploadedPicPathArray.size(),
                0, "", "");

        // The handler's POSTS_OPERATE_BACK, UNKNOW_ERROR and REQUEST_FAILURE cases are where
        // isSendding is cleared and the dialog below is closed.
        SendPostsAsyncTask task = new SendPostsAsyncTask(handler, posts);
        task.execute();

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("提交中...");
        // Cancelling the dialog does not stop the task; isSendding stays true until the handler
        // receives a result.
        mProgress.setCancelable(true);
        mProgress.show();
    }

    /**
     * 选择图片处理函数
     * 
     * @param items
     *            照片列表标题
     */
    public void imageChooseItem(CharSequence[] items) {
        DialogInterface.OnClickListener imageChooseListener = new DialogInterface.OnClickListener() {

            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(DialogInterface dialog, int item) {
                // 关闭dialog
                dialog.dismiss();

                // Request code 0 for the gallery and 1 for the camera are how onActivityResult
                // tells the two sources apart.
                if (item == 0) {// 相册
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    PublishActivity.this.startActivityForResult(
                            Intent.createChooser(i, "选择图片"), 0);
                } else if (item == 1) {// 照相
                    String savePath = "";
                    // 判断SD卡是否可用
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        savePath = Constants.IMG_CACHE_PATH;
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }
                    }
                    // 没有挂载SD卡，无法保存文件
                    if (StringUtils.isEmpty(savePath)) {
                        Toast.makeText(getApplicationContext(), "无法保存照片，请检查SD卡是否挂载",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Name taken from the current time to the second, so captures in different
                        // seconds get separate files.
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String fileName = "upload_" + timeStamp + ".jpg";// 照片命名
                        File out = new File(savePath, fileName);
                        Uri uri = Uri.fromFile(out);
                        // Stored before the camera starts because the capture result intent is
                        // never read. The request-code-1 branch of onActivityResult works only
                        // from this path.
                        theLarge = savePath + fileName;// 该照片的绝对路径
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        };

        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
        // The dialog lists the resource array entries, and the tapped entry's index arrives as
        // item in the listener above.
        builder.setItems(R.array.avatar_choice_type, imageChooseListener);
        builder.setNegativeButton(R.string.cancel, null);
        ChoiceDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 初始化相关组件
     */
    private void initView() {
        // The focus listener records which editor is active and switches to keyboard mode. The
        // click listener below covers taps on an editor that already has focus, where no focus
        // change fires.
        View.OnFocusChangeListener OnFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFoucedEditor = (EditText) v;
                    showOrHide(SHOW_EDIT);
                }
            }
        };
        View.OnClickListener EditClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrHide(SHOW_EDIT);
            }
        };
        // 设置输入状态

        leftWordsOfContent = (TextView) findViewById(R.id.pub_numberwords);
        mContent = (EditText) findViewById(R.id.pub_content);
        mContent.setOnFocusChangeListener(OnFocusChangeListener);
        mContent.setOnClickListener(EditClickListener);
        // The watcher switches on the view id, and only pub_content updates the remaining-words
        // counter.
        class mTextWatcher implements TextWatcher {
            private EditText view;

            public mTextWatcher(EditText v) {
                this.view = v;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                switch (view.getId()) {
                    case R.id.pub_content:
                        // Remaining = MAX_CONTENT_WORDS minus the current length; at or below
                        // CONTENT_WARRING_WORDS it turns red. For example, with a maximum of 140
                        // and a warning of 10, 131 characters leave 9 and show red. Each emoticon
                        // counts as the length of its text code.
                        int leftwordsNum = cn.dorvarix.app.posts.Constants.MAX_CONTENT_WORDS - view.getText().length();
                        if (leftwordsNum <= cn.dorvarix.app.posts.Constants.CONTENT_WARRING_WORDS) {
                            leftWordsOfContent.setTextColor(Color.RED);
                        } else {
                            leftWordsOfContent.setTextColor(Color.BLACK);
                        }
                        // Appending "" turns the int into text; passing the int alone would make
                        // setText treat it as a resource id.
                        leftWordsOfContent.setText(leftwordsNum + "");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
        // Only the content editor gets the watcher, so title length is not counted.
        mContent.addTextChangedListener(new mTextWatcher(mContent));

        mTitle = (EditText) findViewById(R.id.pub_title);
        mTitle.setOnFocusChangeListener(OnFocusChangeListener);
        mTitle.setOnClickListener(EditClickListener);

        mFace = (ImageView) findViewById(R.id.pub_footbar_face);
        mPick = (ImageView) findViewById(R.id.pub_footbar_photo);
        mSend = (Button) findViewById(R.id.pub_send);
        mFace.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mSend.setOnClickListener(this);

        showBackButton();
        setTitleText(R.string.pub_posts_title);
    }

    /**
     * 初始化表情选择区域并且设置表情内容到输入视图区域
     */
    private void initFaceGridView() {
        mGVFaceAdapter = new GridViewFaceAdapter(this);
        // 创建View
        mFaceGridView = (GridView) findViewById(R.id.pub_faces);
        mFaceGridView.setAdapter(mGVFaceAdapter);
        // The item view's tag holds the emoticon's text code, and getItemId is used as its
        // drawable resource id.
        mFaceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 选中表情显示
             */
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                // 选择表情到EditText
                SpannableString ss = new SpannableString(view.getTag().toString());
                Drawable d = getResources().getDrawable(
                        (int) mGVFaceAdapter.getItemId(position));
                // A drawable needs bounds to be drawn by an ImageSpan; 35 by 35 fixes the inline
                // size.
                d.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                // The span covers the whole code text, so the editor shows the picture while the
                // text still holds the code that gets sent.
                ss.setSpan(span, 0, view.getTag().toString().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 在光标所在处插入表情
                mFoucedEditor.getText().insert(mFoucedEditor.getSelectionStart(), ss);

            }
        });
    }

    /**
     * 初始化图片选择区域
     */
    private void initPicGridView() {
        // The adapter receives the same handler used by the upload and send tasks.
        mGVPicAdpter = new GridViewPicAdapter(this, handler);
        mPicPanelGridView = (PicPanelGridView) findViewById(R.id.pub_pics);
        mPicPanelGridView.setRowNum(3);
        mPicPanelGridView.setColNum(3);
        mPicPanelGridView.setAdapter(mGVPicAdpter);
    }

    /**
     * 点击返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open emoticon or picture panel and consumes the key. Only with
            // both panels closed does it fall through to the default handling.
            if (mFaceGridView.getVisibility() == View.VISIBLE) {
                hideFace();
                return true;
            }
            if (mPicPanelGridView.getVisibility() == View.VISIBLE) {
                hidePicPanel();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择删除图片的操作
     * 
     * @param index
     *            选择要删除的图标下标
     */
    private void delChoosePic(final int index) {
        DialogInterface.OnClickListener itemOnclickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭dialog
                dialog.dismiss();
                switch (which) {
                    case 0:// 删除图标
                        mGVPicAdpter.delPic(index);
                        // The uploaded path at the same index is removed only if the list is long
                        // enough. For example, deleting index 2 while only 2 uploads have finished
                        // leaves the list unchanged.
                        if (index < mUploadedPicPathArray.size()) {
                            mUploadedPicPathArray.remove(index);
                        }
                        // Setting the adapter again rebuilds the grid after the change.
                        mPicPanelGridView.setAdapter(mGVPicAdpter);
                        break;
                    default:
                        break;
                }
            }
        };

        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
        builder.setItems(R.array.del_choosed_pic, itemOnclickListener);
        builder.setNegativeButton(R.string.cancel, null);
        ChoiceDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 上传一张图片到服务器
     * 
     * @param filePath
     *            图片路径
     */
    private void uploadPic2Server(String filePath) {
        // Only the handler's PIC_UPLOAD_SUCCESS case records the returned path.
        UploadPicAsyncTask task = new UploadPicAsyncTask(handler);
        task.execute(filePath);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IMAGE_OPERATE:
                    CharSequence[] items = { "相册", "拍照" };
                    imageChooseItem(items);
                    break;
                case DEL_CHOOSE_PIC:
                    delChoosePic(msg.arg1);
                    break;
                case START_UPLOAD_PIC:
                    // msg.obj is the preview path from onActivityResult. The upload sends imgFile
                    // instead, the larger compressed copy set before the message was sent.
                    if (msg.obj != null) {
                        mGVPicAdpter.addPic((String) msg.obj);
                        mPicPanelGridView.setAdapter(mGVPicAdpter);
                        uploadPic2Server(imgFile.getAbsolutePath());
                    }
                    break;
                case PIC_UPLOAD_SUCCESS:
                    ResponseMsgBodyOfString responseMsg = null;
                    if (msg.obj != null) {
                        responseMsg = (ResponseMsgBodyOfString) msg.obj;
                        // The response text is taken as the stored picture's server path and later
                        // becomes an img tag in the content.
                        mUploadedPicPathArray.add(responseMsg.getMessage());
                        Toast.makeText(getApplicationContext(), "图片上传成功",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POSTS_OPERATE_BACK:
                    isSendding = false;
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.cancel();
                    }
                    Toast.makeText(getApplicationContext(), "发帖成功", Toast.LENGTH_SHORT).show();
                    setResult(msg.what);
                    finish();
                    break;
                // Failures only reset the sending flag and close the progress dialog, so the draft
                // stays for another try.
                case Constants.UNKNOW_ERROR:
                case Constants.REQUEST_FAILURE:
                    isSendding = false;
                    mProgress.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Cancelled pickers do nothing. Decoding and compressing run on a new thread, and results
        // return to the UI only through handler or runOnUiThread.
        if (resultCode == RESULT_OK) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    if (requestCode == 0) {// 相册数据后处理
                        if (data == null) {
                            return;
                        }
                        Uri thisUri = data.getData();
                        // A path resolved from a non-standard URI is used directly; an empty
                        // result falls back to a standard media lookup.
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
                        // 如果是标准Uri
                        if (StringUtils.isEmpty(thePath)) {
                            theLarge = ImageUtils.getAbsoluteImagePath(PublishActivity.this, thisUri);
                        } else {
                            theLarge = thePath;
                        }
                        String end = FileUtils.getFileFormat(theLarge);
                        // A file whose extension is not classed as photo is rejected with a toast
                        // posted to the UI thread, and nothing is added.
                        if (!"photo".equals(MediaUtils.getContentType(end))) {
                            // Toast只能在主线程中显示
                            PublishActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PublishActivity.this, "选择照片", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        String imgName = FileUtils.getFileName(theLarge);

                        // 试图加载缩略图
                        bitmap = ImageUtils.loadImgThumbnail(PublishActivity.this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
                        // 缩略图加载不成功，试图压缩原图
                        if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
                            bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                        }

                    } else if (requestCode == 1) {// 相机数据后处理
                        // The camera branch uses the path stored in theLarge before the camera was
                        // launched.
                        String fileName = FileUtils.getFileName(theLarge);
                        // 尝试加载缩略图
                        bitmap = ImageUtils.loadImgThumbnail(PublishActivity.this, fileName, MediaStore.Images.Thumbnails.MICRO_KIND);
                        // 缩略图加载不成功,试图压缩原图
                        if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
                            bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                        }
                    }
                    // 加载成功
                    if (bitmap != null) {
                        // 存放照片的文件夹
                        String savePath = Constants.IMG_CACHE_PATH;
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }
                        // 为了上传服务器的图片文件名
                        String largeFileName = FileUtils.getFileName(theLarge);
                        String largeFilePath = savePath + largeFileName;
                        // 判断是否已存在上传用的压缩图
                        if (largeFileName.startsWith("thumb_")
                                && new File(largeFilePath).exists()) {
                            theThumbnail = largeFilePath;
                            imgFile = new File(theThumbnail);
                        } else {
                            // 生成上传的800宽度图片名称 如：thumb_fileName
                            String thumbFileName = "thumb_" + largeFileName;
                            theThumbnail = savePath + thumbFileName;
                            // 已存在指定大小的图片
                            if (new File(theThumbnail).exists()) {
                                imgFile = new File(theThumbnail);
                            } else {
                                try {
                                    // 压缩上传的原图(theLarge)
                                    ImageUtils.createImageThumbnail(PublishActivity.this, theLarge, theThumbnail, 800, 80);
                                    imgFile = new File(theThumbnail);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    bitmap.recycle();
                                    return;
                                }
                            }
                        }
                        // The small bitmap is written to the cache under the upload copy's file
                        // name, and the returned path is what the grid displays.
                        String preViewPicPath = FileUtils.saveBitmap2SD(bitmap, cn.dorvarix.app.posts.Constants.PREVIEW_PIC_QUALITY, Constants.IMG_CACHE_PATH, FileUtils.getFileName(theThumbnail));// 保存预览图
                        Message msg = new Message();
                        msg.what = START_UPLOAD_PIC;
                        msg.obj = preViewPicPath;
                        handler.sendMessage(msg);
                        // Recycling here is possible because only the saved file path, not the
                        // bitmap, is passed on.
                        bitmap.recycle();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can time this screen.
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }
}
