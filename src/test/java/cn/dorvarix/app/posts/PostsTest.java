/*
 * Drives PublishActivity, CommentPostsActivity and PostDetailActivity as a user would and reads
 * the results back from the server through the app's own request classes. The screen helpers type
 * text, tap faces, open the picture panel, pick items in choice dialogs, hand gallery files or
 * camera output back as activity results and send. Each helper ends by idling the main looper or
 * waiting for a given toast, so the next step sees a settled screen. Pictures are JPEGs written to
 * the external cache dir at chosen sizes, and pictures() fetches the img URLs in a post or comment
 * and reports their sizes, which shows how uploads are scaled. request sends a Msg synchronously
 * through App.getMsgCenter(), and postsOf, newPost and commentsOn build on it with command codes
 * 60000003, 60000002 and 60000005.
 */
package cn.dorvarix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.MediaStandIn;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicVO;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;

/** Publish, comment and post detail, driven through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest extends AppSession {

    @Test
    public void publishesPostsWithFacesAndPictures() throws Exception {
        connect();
        int me = signIn("posts-1", "poster1").getUserId();
        // Pictures are added only with external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStandIn.install();

        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        type(publish, "First", "Hello ");
        face(publish, 0);
        // Uploads come back 800 wide with the ratio kept: this 1600x1200 picture becomes 800x600
        // and the 1000x1600 camera shot 800x1280.
        addPicture(publish, jpeg("wide1.jpg", 1600, 1200));
        addPicture(publish, null); // camera, 1000 x 1600
        GridView panel = publish.findViewById(R.id.pub_pics);
        // The panel shows the first picture as a 100 px wide thumbnail file.
        assertEquals(100, BitmapFactory.decodeFile((String) panel.getAdapter().getItem(0)).getWidth());
        send(publish, "发帖成功");
        // A successful post finishes the screen with result code 1006 for whoever started it.
        assertEquals(1006, shadowOf(publish).getResultCode());
        assertTrue(publish.isFinishing());

        publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        type(publish, "Second", "Again");
        addPicture(publish, jpeg("tall1.jpg", 900, 1800));
        send(publish, "发帖成功");

        List<CircleDynamicVO> posts = postsOf(me);
        assertEquals(2, posts.size());
        assertEquals("First", posts.get(0).getTitle());
        // Face 0 is written as "[0]" at the cursor, right after "Hello ", and the pictures follow
        // as img tags.
        assertTrue(posts.get(0).getContent(), posts.get(0).getContent().startsWith("Hello [0]<img src=\"http://"));
        assertEquals(2, posts.get(0).getImageCount());
        // postsOf lists posts by ascending id, so the first published post is at index 0.
        assertEquals(List.of("800x600", "800x1280"), pictures(posts.get(0).getContent()));
        assertEquals("Second", posts.get(1).getTitle());
        assertEquals(List.of("800x1600"), pictures(posts.get(1).getContent()));
    }

    @Test
    public void emptyTitleOrTextAndAPictureStillUploadingStopTheSend() throws Exception {
        connect();
        int me = signIn("posts-2", "poster2").getUserId();
        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // Nothing is typed yet, so the title check refuses first; the text check comes next.
        send(publish, "标题不能为空");
        type(publish, "Title", "");
        send(publish, "内容不能为空");
        // A null title leaves "Title" in place and only sets the text.
        type(publish, null, "Text");
        tapPanel(publish, -1);
        choose(0);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg("wait1.jpg", 1600, 1200))));
        GridView panel = publish.findViewById(R.id.pub_pics);
        // Running one task at a time stops the test once the picture cell is added (count 2) but
        // before the upload finishes.
        while (panel.getAdapter().getCount() == 1) { // the picture shows, its upload is under way
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Sending while the upload runs is refused with a toast, and nothing reaches the server
        // until the upload's own toast has come.
        send(publish, "等待图片上传完成");
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, postsOf(me).size());
        send(publish, "发帖成功");
        assertEquals(List.of("800x600"), pictures(postsOf(me).get(0).getContent()));
    }

    @Test
    public void aDeletedPictureIsLeftOutOfThePostOrComment() throws Exception {
        connect();
        int me = signIn("posts-3", "poster3").getUserId();
        String post = newPost("Commented");
        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        Activity comment = Robolectric.buildActivity(CommentPostsActivity.class,
                new Intent().putExtra("postid", post).putExtra("usedcommentid", "0")).setup().get();
        // The same steps run on both screens: two pictures are added, then cell 0 and the dialog's
        // item 0 delete the first one.
        for (Activity screen : List.of(publish, comment)) {
            type(screen, screen == publish ? "Deleted" : null, "One left");
            addPicture(screen, jpeg("del1.jpg", 1600, 1200));
            addPicture(screen, jpeg("del2.jpg", 900, 1800));
            tapPanel(screen, 0);
            choose(0);
            send(screen, screen == publish ? "发帖成功" : "评论成功");
        }
        // Index 1 because newPost made "Commented" under this user first; only the 900x1800
        // picture is left, scaled to 800x1600.
        assertEquals(List.of("800x1600"), pictures(postsOf(me).get(1).getContent()));
        assertEquals(List.of("800x1600"), pictures(commentsOn(post).getCircleDynamicComments(0).getContent()));
    }

    /** The media provider with a thumbnail (ShadowMediaStore's stub) of every picture it is asked for. */
    public static class GalleryWithThumbnails extends MediaStandIn {
        /**
         * Answers every query with one row holding id 1 under the caller's projection;
         * MatrixCursor needs the projection to have exactly one column for that row.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] { 1L });
            return cursor;
        }
    }

    /** A gallery picture with a thumbnail but whose file can't be decoded is not added, and nothing crashes. */
    @Test
    public void aPictureThatCannotBeReadIsNotAdded() throws Exception {
        connect();
        // Registers the provider under MediaStore.AUTHORITY, so the screens' media queries reach
        // it.
        Robolectric.buildContentProvider(GalleryWithThumbnails.class).create(MediaStore.AUTHORITY);
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        File broken = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "broken.jpg");
        broken.getParentFile().mkdirs();
        // Three bytes are not an image, so decoding this file fails although a thumbnail is found.
        Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
        for (Class<? extends Activity> screenClass : List.of(PublishActivity.class, CommentPostsActivity.class)) {
            Activity screen = Robolectric.buildActivity(screenClass,
                    new Intent().putExtra("postid", "1").putExtra("usedcommentid", "0")).setup().get();
            tapPanel(screen, -1);
            choose(0);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(broken)));
            // The sleep gives the background decode time to fail; idling then runs whatever it
            // posted, and the panel still holds only the add cell.
            Thread.sleep(1000);
            idle();
            assertEquals(1, ((GridView) screen.findViewById(R.id.pub_pics)).getAdapter().getCount());
        }
    }

    @Test
    public void aFailedSendCanBeSentAgain() throws Exception {
        connect(); // not signed in: the server refuses posts and comments
        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        type(publish, "Retried", "Text");
        Activity comment = Robolectric.buildActivity(CommentPostsActivity.class,
                new Intent().putExtra("postid", "1").putExtra("usedcommentid", "0")).setup().get();
        type(comment, null, "Comment");
        for (Activity screen : List.of(publish, comment)) {
            // Refused sends must close their progress dialog so the same screen can send again.
            screen.findViewById(R.id.pub_send).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
        // Once signed in, the same two screens send with the text typed before the failure.
        signIn("posts-4", "poster4");
        send(publish, "发帖成功");
        send(comment, "评论成功");
    }

    @Test
    public void detailPageSharesAndFavouritesThePost() throws Exception {
        connect();
        signIn("posts-5", "poster5");
        String id = newPost("Shared");
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("postid", id))
                .setup().get();
        String url = "https://www.app-server.example:8082/Romance_Server/circle/dynamic/detail/" + id;
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        // The title bar's right button opens the choice dialog: item 0 shares, item 1 favourites.
        detail.findViewById(R.id.imgBtn_title_right).performClick();
        choose(0);
        // Sharing is seen through the first log under the "UMSocialService" tag, which names the
        // detail URL.
        assertTrue(ShadowLog.getLogsForTag("UMSocialService").get(0).msg.startsWith("openShare " + url));
        detail.findViewById(R.id.imgBtn_title_right).performClick();
        choose(1);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsAndRepliesGoToTheirPostsAndReloadTheDetail() throws Exception {
        connect();
        signIn("posts-6", "poster6");
        String first = newPost("Commented"), second = newPost("Also commented");
        // Signing in again switches the current user, so the comments come from a different user
        // than the posts.
        int me = signIn("posts-7", "commenter7").getUserId();

        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("postid", first))
                .setup().get();
        comment(detail, first, "0", "Nice ", "com1.jpg");
        int firstComment = commentsOn(first).getCircleDynamicComments(0).getCommentId();
        // The first comment's id as the used comment id makes this a reply to it.
        comment(detail, first, String.valueOf(firstComment), "Thanks", null);
        WebView page = detail.findViewById(R.id.webview);
        // The detail reloads once for each comment handed back to it.
        assertEquals(2, shadowOf(page).getReloadInvocations());

        detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("postid", second))
                .setup().get();
        comment(detail, second, "0", "Second", null);

        ResponseMsgBodyOfCircleDynamicComments comments = commentsOn(first);
        assertEquals(2, comments.getCircleDynamicCommentsSize());
        // commentsOn returns them in posting order: the picture comment, then the reply.
        CircleDynamicCommentVO picture = comments.getCircleDynamicComments(0), reply = comments.getCircleDynamicComments(1);
        assertEquals(me, picture.getUserId());
        assertTrue(picture.getContent(), picture.getContent().startsWith("Nice [0]<img src="));
        assertEquals(1, picture.getImageCount());
        assertEquals(List.of("800x600"), pictures(picture.getContent()));
        assertEquals("Thanks", reply.getContent());
        assertEquals(firstComment, reply.getRefCircleDynamicComment().getCommentId());
        assertEquals("Second", commentsOn(second).getCircleDynamicComments(0).getContent());
        assertEquals(1, commentsOn(second).getCircleDynamicCommentsSize());
    }

    /** Comments from the detail page as its page's comment link does, and hands the result back. */
    static void comment(Activity detail, String postId, String commentId, String text, String picture)
            throws Exception {
        // Calls the JavaScript interface registered as "android", as the page's comment link does;
        // idling lets the screen start CommentPostsActivity for a result, and the comment screen's
        // result code is then passed back with null data, which makes the detail reload.
        WebView page = detail.findViewById(R.id.webview);
        ((JavaScriptinterface) shadowOf(page).getJavascriptInterface("android")).commentViaClient(postId, commentId);
        idle();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity comment = Robolectric.buildActivity(CommentPostsActivity.class, request).setup().get();
        type(comment, null, text);
        if (picture != null) {
            face(comment, 0);
            addPicture(comment, jpeg(picture, 1600, 1200));
        }
        send(comment, "评论成功");
        assertTrue(comment.isFinishing());
        shadowOf(detail).receiveResult(request, shadowOf(comment).getResultCode(), null);
    }

    // ---- the screens as a user works them

    static void idle() {
        // Runs everything queued on the main looper, so clicks and results take effect before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, String title, String text) {
        EditText content = screen.findViewById(R.id.pub_content);
        // Focus and a cursor at the end make a later face go after the typed text: "Hello " then
        // face 0 gives "Hello [0]".
        content.requestFocus();
        content.setText(text);
        content.setSelection(text.length());
        if (title != null) {
            ((EditText) screen.findViewById(R.id.pub_title)).setText(title);
        }
        idle();
    }

    /** Opens the face panel and taps face number i. */
    static void face(Activity screen, int i) {
        screen.findViewById(R.id.pub_footbar_face).performClick();
        GridView faces = screen.findViewById(R.id.pub_faces);
        // The face grid is clicked through performItemClick with the view, position and id its
        // adapter gives, as a real tap would.
        faces.performItemClick(faces.getAdapter().getView(i, null, faces), i, faces.getAdapter().getItemId(i));
        idle();
    }

    /** Taps item i of the choice dialog on screen. */
    static void choose(int i) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        // The dialog's rows are built through the adapter, and the click goes to each row's inner
        // button rather than to the list item.
        items.getAdapter().getView(i, null, items).findViewById(R.id.btn_itemBtn).performClick();
        idle();
    }

    /** Opens the picture panel and taps its cell i, or the add cell when -1. */
    static void tapPanel(Activity screen, int i) {
        GridView panel = screen.findViewById(R.id.pub_pics);
        // The photo footbar is clicked only while the panel is hidden, so repeated calls leave it
        // open.
        if (panel.getVisibility() != View.VISIBLE) {
            screen.findViewById(R.id.pub_footbar_photo).performClick();
        }
        // The add cell is the last one: with two pictures the count is 3 and -1 picks cell 2.
        int cell = i < 0 ? panel.getAdapter().getCount() - 1 : i;
        panel.getAdapter().getView(cell, null, panel).performClick();
        idle();
    }

    /** Adds a picture from the gallery (the file) or, when null, from the camera; waits for its upload. */
    static void addPicture(Activity screen, File gallery) throws Exception {
        // Clearing toasts first means the wait below sees this picture's upload toast and not an
        // earlier one.
        ShadowToast.reset();
        tapPanel(screen, -1);
        choose(gallery != null ? 0 : 1);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (gallery != null) {
            answer = new Intent().setData(Uri.fromFile(gallery));
        } else {
            // The camera answer carries no data: the shot is written to the file the screen named
            // under EXTRA_OUTPUT before the result comes back.
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            jpeg(new File(out.getPath()), 1000, 1600);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void send(Activity screen, String toast) throws Exception {
        // Cleared first so a toast from an earlier send can't satisfy the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.pub_send).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static File jpeg(String name, int width, int height) throws Exception {
        return jpeg(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name), width, height);
    }

    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, compressed as JPEG at quality 90, so only the
            // dimensions matter to the checks.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ---- reading back through the app's own request classes

    static Msg request(long cmdCode, ICodable body) throws Exception {
        Msg msg = new Msg();
        msg.setMsgHead(new MsgHead(1, "1", 1, "1", 1, 6000, cmdCode, 12, 1L, 0));
        msg.setMsgBody(body);
        Msg res = new Msg();
        // Any error code other than 0 from the synchronous send fails the test; 10000L is passed
        // as the send's wait.
        assertEquals(0, App.getMsgCenter().sendMsgSync(msg, res, 10000L));
        return res;
    }

    /** The posts the server holds of this user (60000003 for ids 1, 2, ... up to the first unknown). */
    static List<CircleDynamicVO> postsOf(int userId) throws Exception {
        List<CircleDynamicVO> posts = new ArrayList<CircleDynamicVO>();
        // Asks ids 1, 2, 3, ... until the first error and keeps the user's own posts; if ids 1 to
        // 5 exist and 6 gives an error, only ids 1 to 5 are read, so a gap in ids ends the list
        // early.
        for (int id = 1;; id++) {
            Msg res = request(60000003L, new RequestMsgBodyOfCircleDynamic(id));
            if (res.getMsgHead().getErrorCode() != 0) {
                return posts;
            }
            ResponseMsgBodyOfCircleDynamic post = new ResponseMsgBodyOfCircleDynamic();
            res.getDeMsgBodyTemp().decode(post);
            if (post.getCircleDynamic().getUserId() == userId) {
                posts.add(post.getCircleDynamic());
            }
        }
    }

    static String newPost(String title) throws Exception {
        Msg res = request(60000002L, new RequestMsgBodyOfAddCircleDynamic(100001, title, "Text", 0, 0, "", ""));
        ResponseMsgBodyOfString id = new ResponseMsgBodyOfString();
        res.getDeMsgBodyTemp().decode(id);
        // The server answers with the new post's id as a string, which the tests pass on as the
        // "postid" extra.
        return id.getMessage();
    }

    static ResponseMsgBodyOfCircleDynamicComments commentsOn(String postId) throws Exception {
        // postId is parsed as an int for the request, so it must be numeric.
        Msg res = request(60000005L, new RequestMsgBodyOfCircleDynamicComments(Integer.parseInt(postId), 1, 20, "", ""));
        ResponseMsgBodyOfCircleDynamicComments comments = new ResponseMsgBodyOfCircleDynamicComments();
        res.getDeMsgBodyTemp().decode(comments);
        return comments;
    }

    /** The sizes of the pictures embedded in the text, fetched from their URLs. */
    static List<String> pictures(String html) throws Exception {
        List<String> sizes = new ArrayList<String>();
        // Only tags written exactly as <img src="..." /> are matched; each URL is fetched and
        // decoded to read its width and height.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\" />").matcher(html);
        while (img.find()) {
            Bitmap picture = BitmapFactory.decodeStream(new URL(img.group(1)).openStream());
            sizes.add(picture.getWidth() + "x" + picture.getHeight());
        }
        return sizes;
    }
}
