/*
 * Screen for writing a comment on a post, optionally as a reply to an earlier comment, with emoji
 * and picture attachments. The post and reply IDs come from the launching intent. A picked or
 * captured picture is reduced to a cached thumbnail on a background thread, shown in a grid and
 * uploaded at once, and the names the uploads return are collected. Sending waits until the number
 * of returned names matches the number of shown pictures, appends an img tag per name to the text
 * and submits it through an async task. Background results and grid taps all arrive on one
 * main-thread handler, which updates state and finishes the screen on success.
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
import cn.dorvarix.app.common.SendPostCommentsAsyncTask;
import cn.dorvarix.app.common.UploadPicAsyncTask;
import cn.dorvarix.app.util.FileUtils;
import cn.dorvarix.app.util.ImageUtils;
import cn.dorvarix.app.util.MediaUtils;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.app.widget.ChoiceDialog;
import cn.dorvarix.app.widget.PicPanelGridView;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.log.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * <p>
 * Description 评论帖子活动
 */
public class CommentPostsActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "PublishActivity";
    // 内容字数
    private TextView leftWordsOfContent;
    // 内容编辑器
    private EditText mContent;
    // 内容编辑器获取焦点 焦点的变化会导致 表情与图片选项被显示或隐藏
    private EditText mFoucedEditor;
    // 表情按钮
    private ImageView mFace;
    // 表情
    private GridView mFaceGridView;
    // 图片选择按钮
    private ImageView mPick;
    // 图片预览与选择
    private PicPanelGridView mPicPanelGridView;
    // mFaceGridView 的适配器
    private GridViewFaceAdapter mGVFaceAdapter;
    // mPicPanelGridView 的适配器
    private GridViewPicAdapter mGVPicAdpter;
    // 发布按钮
    private Button mSend;
    // 回复的帖子ID
    private int postId;
    // 回复的评论ID
    private int usedCommentId;
    private InputMethodManager imm = null;

    /**
     * Guards against a second submit while a send task is running. It is set in sendPosts and
     * cleared by the handler's success and error cases.
     */
    private boolean isSendding = false;
    private ProgressDialog mProgress;
    /**
     * Server-side names returned by picture uploads, in the order the uploads finish. Its size is
     * compared with the adapter's picture count before sending, and each entry becomes an img tag
     * in the content.
     */
    private ArrayList<String> mUploadedPicPathArray = new ArrayList<String>();

    @Override
    public void initContentView(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls in the three init methods. The post
        // and reply IDs arrive as string extras and go through Integer.parseInt, which throws
        // NumberFormatException if either is missing or not numeric, so the launcher must supply
        // both.
        setContentView(R.layout.activity_comment);
        // 获取输入法管理器
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取回复的帖子ID
        postId = Integer.parseInt(super.getIntent().getStringExtra("postid"));
        // 获取回复的评论ID
        usedCommentId = Integer.parseInt(super.getIntent().getStringExtra(
                "usedcommentid"));
        initView();
        initFaceGridView();
        // The picture adapter is given the shared handler, and grid taps reach handleMessage as
        // ADD_PIC_CLICKED or PIC_CLICKED.
        initPicGridView();
    }

    /**
     * The button's tag doubles as the open flag: non-null means the face panel is open. showOrHide
     * reads it to decide whether the next tap opens or closes the panel.
     */
    private void showFace() {
        // 点击表情按钮之后变成了关闭按钮
        mFace.setImageResource(R.drawable.keyboard);
        // 标记表情面板已显示
        mFace.setTag(1);
        // 显示表情grid
        mFaceGridView.setVisibility(View.VISIBLE);
    }

    private void hideFace() {
        mFace.setImageResource(R.drawable.face);
        mFace.setTag(null);
        mFaceGridView.setVisibility(View.GONE);
    }

    /**
     * Uses the same tag-as-open-flag convention as the face panel, on the picture button.
     */
    private void showPicPanel() {
        mPick.setImageResource(R.drawable.keyboard);
        mPick.setTag(1);
        mPicPanelGridView.setVisibility(View.VISIBLE);
    }

    private void hidePicPanel() {
        mPick.setImageResource(R.drawable.add_pic_01);
        mPick.setTag(null);
        mPicPanelGridView.setVisibility(View.GONE);
    }

    /**
     * 显示或者是隐藏表情 与 图片选择器
     */
    private void showOrHide(int msg) {

        // The face panel, the picture panel and the soft keyboard exclude each other. Opening a
        // panel hides the keyboard and the other panel, and closing it brings the keyboard back
        // for the focused editor. For example, tapping the face button twice first hides and then
        // reshows the keyboard.
        switch (msg) {
            case Constants.SHOW_FACEPANEL:
                if (mFace.getTag() == null) {
                    //初始化表情和切换布局
                    imm.hideSoftInputFromWindow(mFoucedEditor
                            .getWindowToken(), 0);
                    hidePicPanel();
                    showFace();
                } else {
                    hideFace();
                    imm.showSoftInput(mFoucedEditor, 0);
                }
                break;
            case Constants.SHOW_PICPANEL:
                if (mPick.getTag() == null) {
                    imm.hideSoftInputFromWindow(mFoucedEditor
                            .getWindowToken(), 0);
                    hideFace();
                    showPicPanel();
                } else {
                    hidePicPanel();
                    imm.showSoftInput(mFoucedEditor, 0);
                }
                break;
            // Used when the editor gains focus or is tapped, so both panels close before the
            // keyboard shows.
            case Constants.SHOW_SOFTKEYBOARD:
                //显示键盘释放出来
                hideFace();
                hidePicPanel();
                imm.showSoftInput(mFoucedEditor, 0);
                break;
            default:
                break;
        }

    }

    /**
     * 点击表情、图片或发送按钮
     */
    public void onClick(View v) {
        // The face and photo buttons only toggle panels. The picture picker is opened from the
        // handler's ADD_PIC_CLICKED case instead.
        switch (v.getId()) {
            case R.id.pub_footbar_face: {
                showOrHide(Constants.SHOW_FACEPANEL);
                break;
            }
            case R.id.pub_footbar_photo:
                // 点击图片选择按钮
                showOrHide(Constants.SHOW_PICPANEL);
                break;
            case R.id.pub_send:
                sendPosts();
                break;
            default:
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendPosts() {
        // A tap while a send is in flight only shows a toast, so one send task runs at a time.
        if (isSendding) {
            Toast.makeText(this, "正在提交...", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "publish Posts...");

        String content = mContent.getText().toString();
        // Emptiness is checked on the typed text alone, so a comment with only pictures is
        // rejected.
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every shown picture must have its upload result before sending. For example, three
        // pictures shown with two names returned gives 3 != 2, and the send waits.
        if (mGVPicAdpter.getUserPicCount() != mUploadedPicPathArray.size()) {
            Toast.makeText(getApplicationContext(), "等待图片上传完成", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set only after all checks pass, so a rejected attempt leaves sending possible.
        isSendding = true;

        // 当图片已经上传至服务器端时，将图片名称拼接到content中
        for (String file_name : mUploadedPicPathArray) {
            // Picture names go after the text. For example, the text hi with uploaded names a.jpg
            // and b.jpg becomes hi<img src="a.jpg" /><img src="b.jpg" />, and the image count sent
            // with it is 2.
            content += "<img src=\"" + file_name + "\" />";
        }

        // 数据包打包
        RequestMsgBodyOfAddCircleDynamicComment comment = new RequestMsgBodyOfAddCircleDynamicComment();
        comment.setCircleDynamicId(postId);
        comment.setContent(content);
        comment.setImageCount(mUploadedPicPathArray.size());
        comment.setRefCircleCommentId(usedCommentId);
        // 异步处理
        SendPostCommentsAsyncTask task = new SendPostCommentsAsyncTask(handler, comment);
        task.execute();
        // show progress dialog
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("提交中...");
        // Cancelling the dialog only hides it. The task keeps running, and isSendding stays true
        // until the handler hears back.
        mProgress.setCancelable(true);
        mProgress.show();
    }

    /**
     * 打开图片选择对话框
     */
    public void imageChooseItem() {

        // Item 0 opens a content chooser for images with request code 0, and item 1 launches the
        // camera with request code 1. onActivityResult branches on these same codes.
        DialogInterface.OnClickListener imageChooseListener = new DialogInterface.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                if (item == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                } else if (item == 1) {
                    String savePath = "";
                    // 判断是否挂在了SD卡
                    String storageState = Environment.getExternalStorageState();
                    // Without mounted external storage, savePath stays empty and the camera is not
                    // launched.
                    if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                        savePath = cn.dorvarix.app.common.Constants.IMG_CACHE_PATH;
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }
                    }

                    // 没有挂在SD卡，无法保存文件
                    if (StringUtils.isEmpty(savePath)) {
                        Toast.makeText(getApplicationContext(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The timestamp has one-second resolution, so two captures within the same
                    // second share a file name.
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String fileName = "upload_" + timeStamp + ".jpg";// 照片命名
                    File out = new File(savePath, fileName);
                    Uri uri = Uri.fromFile(out);// 获取拍照照片的输出uri

                    // theLarge is stored before the camera starts because the camera result
                    // carries no path. The requestCode 1 branch of onActivityResult reads it back.
                    theLarge = savePath + fileName;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1);// 采用ForResult打开
                }

            }
        };

        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
        builder.setItems(R.array.avatar_choice_type, imageChooseListener);
        builder.setNegativeButton(R.string.cancel, null);
        ChoiceDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread and is the single place where background results change the
            // UI and this activity's state.
            switch (msg.what) {
                // msg.obj is the preview path for the grid. The file uploaded is imgFile, the
                // compressed copy that the background thread assigned before posting this message.
                case Constants.PIC_SELECTED:
                    if (msg.obj != null) {
                        mGVPicAdpter.addPic((String) msg.obj);
                        mPicPanelGridView.setAdapter(mGVPicAdpter);

                        // 将所选照片上传至服务器端，等待后续发帖操作
                        uploadPic2Server(imgFile.getAbsolutePath());
                    }
                    break;
                case Constants.ADD_PIC_CLICKED:
                    imageChooseItem();
                    break;
                // msg.arg1 carries the grid index of the tapped picture.
                case Constants.PIC_CLICKED:
                    // 删除照片
                    delChoosePic(msg.arg1);
                    break;
                // Same exit as COMMENT_SUCCESS with a different toast. setResult hands the message
                // code back to the caller as the result code.
                case Constants.SEND_SUCCESS:
                    isSendding = false;
                    Toast.makeText(getApplicationContext(), "发帖成功", Toast.LENGTH_SHORT).show();
                    setResult(msg.what);
                    finish();
                    break;
                case Constants.COMMENT_SUCCESS:
                    isSendding = false;
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.cancel();
                    }
                    Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                    setResult(msg.what);
                    finish();
                    break;
                // 图片上传成功
                case 1: {
                    // Upload result: the server-returned name is appended, so the list grows in
                    // order of upload completion.
                    if (msg.obj != null) {
                        ResponseMsgBodyOfString response = (ResponseMsgBodyOfString) msg.obj;
                        mUploadedPicPathArray.add(response.getMessage());
                        Toast.makeText(getApplicationContext(), "图片上传成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // These two codes come from the common package's Constants class, not this
                // package's one.
                case cn.dorvarix.app.common.Constants.UNKNOW_ERROR:
                case cn.dorvarix.app.common.Constants.REQUEST_FAILURE:
                    isSendding = false;
                    mProgress.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化各控件
     */
    private void initView() {
        // 内容获取焦点时会被显示或者是取消显示
        View.OnFocusChangeListener OnFocusChangeListener = new View.OnFocusChangeListener() {
            // Focus gain records which editor receives emoji inserts and keyboard requests.
            // mFoucedEditor stays null until the content editor first gains focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFoucedEditor = (EditText) v;
                    // 有焦点时一定是谈起了键盘
                    showOrHide(Constants.SHOW_SOFTKEYBOARD);
                }
            }
        };

        // 被点击时显示键盘
        View.OnClickListener EditClickListener = new View.OnClickListener() {
            // A tap on an editor that already has focus raises no focus event, so the click also
            // closes the panels and shows the keyboard.
            public void onClick(View v) {
                showOrHide(Constants.SHOW_SOFTKEYBOARD);
            }
        };
        leftWordsOfContent = (TextView) findViewById(R.id.pub_numberwords);
        mContent = (EditText) findViewById(R.id.pub_content);
        mContent.setOnFocusChangeListener(OnFocusChangeListener);
        mContent.setOnClickListener(EditClickListener);

        // The watcher switches on the watched view's id, and only the content editor is handled
        // here.
        class mTextWatcher implements TextWatcher {
            private EditText view;

            public mTextWatcher(EditText v) {
                view = v;
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            /**
             * 根据输入的字符变化
             */
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (view.getId()) {
                    case R.id.pub_content:
                        // The remaining count is 500 minus the current length. For example, 460
                        // characters leave 40, which is at or below the warning line of 50 and
                        // turns the counter red. Text beyond 500 shows a negative number, since
                        // input length is not limited here.
                        int leftwordsNum = Constants.MAX_CONTENT_WORDS - mContent.getText().length();
                        if (leftwordsNum <= Constants.CONTENT_WARRING_WORDS) {
                            leftWordsOfContent.setTextColor(Color.RED);
                        } else {
                            leftWordsOfContent.setTextColor(Color.BLACK);
                        }
                        leftWordsOfContent.setText(leftwordsNum + "");
                        break;
                    default:
                        break;
                }
            }
        }
        mContent.addTextChangedListener(new mTextWatcher(mContent));
        mFace = (ImageView) findViewById(R.id.pub_footbar_face);
        mPick = (ImageView) findViewById(R.id.pub_footbar_photo);
        mSend = (Button) findViewById(R.id.pub_send);
        mFace.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mSend.setOnClickListener(this);
        showBackButton();
        setTitleText(R.string.activity_comment_title);
    }

    /**
     * 初始化表情
     */
    private void initFaceGridView() {
        mGVFaceAdapter = new GridViewFaceAdapter(this);
        mFaceGridView = (GridView) findViewById(R.id.pub_faces);
        mFaceGridView.setAdapter(mGVFaceAdapter);
        mFaceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The face view's tag holds its text code. An ImageSpan over that whole code draws
                // the icon in its place while the text stays the code, so sendPosts sends the code
                // itself.
                SpannableString ss = new SpannableString(view.getTag()
                        .toString());
                Drawable d = getResources().getDrawable(
                        (int) mGVFaceAdapter.getItemId(position));
                // Fixed 35 by 35 pixel bounds, whatever the screen density.
                d.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小
                // 设置表情的释义
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, 0, view.getTag().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserted at the cursor of whichever editor last gained focus.
                mFoucedEditor.getText().insert(
                        mFoucedEditor.getSelectionStart(), ss);
            }
        });
    }

    /**
     * 加载图片
     */
    private void initPicGridView() {
        mGVPicAdpter = new GridViewPicAdapter(this, handler);
        mPicPanelGridView = (PicPanelGridView) findViewById(R.id.pub_pics);
        // The picture panel is laid out as a 3 by 3 grid.
        mPicPanelGridView.setRowNum(3);
        mPicPanelGridView.setColNum(3);
        mPicPanelGridView.setAdapter(mGVPicAdpter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open face or picture panel and consumes the key. Only when both are
        // closed does it fall through and leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFaceGridView.getVisibility() == View.VISIBLE) {
                hideFace();
            } else if (mPicPanelGridView.getVisibility() == View.VISIBLE) {
                hidePicPanel();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除选择中的图片
     *
     * @param index
     */
    private void delChoosePic(final int index) {

        DialogInterface.OnClickListener itemOnclickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Only choice 0, delete, acts. Removing the same index from the uploaded
                        // list keeps both lists aligned by position. The bound check covers a
                        // picture whose upload has not returned yet.
                        mGVPicAdpter.delPic(index);
                        if (index < mUploadedPicPathArray.size()) {
                            mUploadedPicPathArray.remove(index);
                        }
                        // Setting the adapter again makes the grid redraw with the changed data.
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
     * 将图片上传至服务器，形成帖子植入语句
     *
     * @param filePath
     */
    private void uploadPic2Server(String filePath) {
        // The task is given the handler, whose case 1 expects the upload result as a
        // ResponseMsgBodyOfString.
        UploadPicAsyncTask task = new UploadPicAsyncTask(handler);
        task.execute(filePath);
    }

    /*** 存储图片临时文件和缩略图的站位参数 ***/
    private File imgFile;
    /**
     * theLarge is the full-size image path, set before the camera launch or resolved from the
     * chosen URI. theThumbnail is the cache path of the compressed upload copy, named thumb_ plus
     * the original file name.
     */
    private String theLarge;
    private String theThumbnail;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        // Cancelled picks do nothing. Decoding and compressing run on a new thread, and UI work
        // goes back through the handler or runOnUiThread.
        if (resultCode == RESULT_OK) {
            new Thread() {
                public void run() {
                    Bitmap bitmap = null;

                    // 获取图片uri
                    if (requestCode == 0) {
                        // A null result intent from the chooser ends the thread with no message.
                        if (data == null) {
                            return;
                        }

                        // 获取图片的原始路径的uri
                        Uri thisUri = data.getData();
                        // 将这个uri转化为绝对路径
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
                        // Falls back to the second resolver, which also takes the activity, when
                        // the first yields no path.
                        if (StringUtils.isEmpty(thePath)) {
                            theLarge = ImageUtils.getAbsoluteImagePath(CommentPostsActivity.this, thisUri);
                        } else {
                            theLarge = thePath;
                        }

                        String contentType = MediaUtils.getContentType(FileUtils.getFileFormat(theLarge));
                        // A file whose extension does not map to the photo content type is
                        // rejected with a toast on the main thread.
                        if (!"photo".equals(contentType)) {
                            // 提示需在主线程中显示
                            CommentPostsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CommentPostsActivity.this, "选择照片", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // 获取图片的文件名
                        String imgName = FileUtils.getFileName(theLarge);
                        // 加载缩略图
                        bitmap = ImageUtils.loadImgThumbnail(CommentPostsActivity.this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);

                        // 如果bitmap为空，按路径加载缩略图
                        if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
                            // Second try decodes from the file itself at 100 by 100 when the
                            // lookup by file name yields no bitmap.
                            bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                        }
                    } else if (requestCode == 1) {

                        // 获取图片的文件名
                        String imgName = FileUtils.getFileName(theLarge);
                        // 加载缩略图
                        bitmap = ImageUtils.loadImgThumbnail(CommentPostsActivity.this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
                        // 如果bitmap为空，按路径加载缩略图
                        if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
                            bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                        }
                    }

                    // With no bitmap from either branch, nothing is shown or uploaded.
                    if (bitmap != null) {
                        // 先将bitmap保存到本地，便于后续生成文件
                        String savePath = cn.dorvarix.app.common.Constants.IMG_CACHE_PATH;
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }

                        String largeFileName = FileUtils.getFileName(theLarge);
                        String largeFilePath = savePath + largeFileName;
                        // 如果已是缓存中的缩略图 就不用压缩了
                        if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
                            theThumbnail = largeFilePath;
                            imgFile = new File(theThumbnail);
                        } else {
                            String cropFileName = "thumb_" + largeFileName;

                            theThumbnail = savePath + cropFileName;

                            // 判断文件是否已经存在，缩略图是公用的
                            if (new File(theThumbnail).exists()) {
                                imgFile = new File(theThumbnail);
                            } else {
                                // 生成上传的临时文件
                                try {
                                    // Writes a compressed copy of theLarge to theThumbnail. On
                                    // IOException the bitmap is released and nothing is posted.
                                    ImageUtils.createImageThumbnail(CommentPostsActivity.this, theLarge, theThumbnail, 800, 80);
                                    imgFile = new File(theThumbnail);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    bitmap.recycle();
                                    return;
                                }
                            }
                        }

                        // 更新gridview
                        String preViewPicPath = FileUtils.saveBitmap2SD(bitmap,
                                Constants.PREVIEW_PIC_QUALITY,
                                cn.dorvarix.app.common.Constants.IMG_CACHE_PATH,
                                FileUtils.getFileName(theThumbnail));
                        // 显示图片
                        Message msg = new Message();
                        // The handler adds the preview to the grid and uploads imgFile, which
                        // every path reaching this point has assigned.
                        msg.what = Constants.PIC_SELECTED;
                        msg.obj = preViewPicPath;
                        handler.sendMessage(msg);
                        // 回收bitmap
                        bitmap.recycle();
                    }
                }

            }.start();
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
