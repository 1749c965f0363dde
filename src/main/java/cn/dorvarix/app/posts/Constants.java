/*
 * Shared integer codes for the posting screens: panel toggles handled by showOrHide, message what
 * values for the comment screen's handler, and limits for the content counter and preview images.
 * All codes from 1000 to 1009 are distinct, so any of them can share one switch. The comment
 * screen's error cases, however, use the same-named codes from the common package.
 */
package cn.dorvarix.app.posts;

public class Constants {

    // 显示表情选择窗体
    public final static int SHOW_FACEPANEL = 1000;
    // 显示图片选择框体
    public final static int SHOW_PICPANEL = 1001;
    // 显示键盘
    public final static int SHOW_SOFTKEYBOARD = 1002;

    /**
     * 图片预览缩略图宽度
     */
    public final static int PREVIEW_PIC_WIDTH = 100;
    /**
     * 图片预览缩略图质量
     */
    public final static int PREVIEW_PIC_QUALITY = 80;

    /**
     * 发帖和评帖内容的最多字数
     */
    public final static int MAX_CONTENT_WORDS = 500;
    /**
     * 发帖内容字数警戒线
     */
    public final static int CONTENT_WARRING_WORDS = 50;


    /**
     * 发布帖子标题的最多字数
     */
    public final static int MAX_TITLE_WORDS = 50;
    /**
     * 发帖标题的字数警戒线
     */
    public final static int TITLE_WARRING_WORDS = 10;

    // 添加图片按钮被点击
    public final static int ADD_PIC_CLICKED = 1003;

    // 已选择的图片被点击
    public final static int PIC_CLICKED = 1004;

    // 图片选择 更新GridView
    public final static int PIC_SELECTED = 1005;

    // 帖子发送成功
    public final static int SEND_SUCCESS = 1006;

    // 评论成功
    public final static int COMMENT_SUCCESS = 1007;

    // 未知错误
    public final static int UNKNOW_ERROR = 1008;

    // 请求错误
    public final static int REQUEST_FAILURE = 1009;

}
