/*
 * Drives IndexActivity's first tab against the server. openHome connects, builds the activity and
 * keeps its WebView. bridge fetches the JavaScript object registered under "android", so tests
 * call it the way page script would. While signed out, the title's right button and the bridge
 * actions that need a user start SocialLoginActivity. After signIn, they start the publish or
 * comment screen, or send likes whose replies show toasts. next drains the main looper before
 * reading the next started intent.
 */
package cn.dorvarix.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.common.SendPostCommentsAsyncTask;
import cn.dorvarix.app.common.SendPostsAsyncTask;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.posts.CommentPostsActivity;
import cn.dorvarix.app.posts.PostDetailActivity;
import cn.dorvarix.app.posts.PublishActivity;
import cn.dorvarix.app.util.JavaScriptinterface;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;

/** The circle tab: its feed page, its title buttons and the page's bridge to the app. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest extends AppSession {

    private IndexActivity home;
    private WebView page;

    private void openHome() throws Exception {
        connect();
        home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Runs the work that setup posted to the main looper before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page = (WebView) home.findViewById(R.id.webview);
    }

    private JavaScriptinterface bridge() {
        return (JavaScriptinterface) shadowOf(page).getJavascriptInterface("android");
    }

    /** The next screen started, after the main looper has run; null if none. */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // unread start or null.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertLogin(Intent login) {
        assertEquals(SocialLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry IndexActivity's class under "source", not just name the
        // login screen.
        assertEquals(IndexActivity.class, login.getSerializableExtra("source"));
    }

    @Test
    public void feedPageRefreshAndPublish() throws Exception {
        openHome();
        assertEquals("https://www.circle-host.example:8082/Romance_Server/circle/dynamic/index", shadowOf(page).getLastLoadedUrl());
        // The bridge is only callable from page script when JavaScript is enabled on the WebView.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        home.findViewById(R.id.txtBtn_title_left).performClick();
        // The left title button reloads the page; exactly one reload must have been made.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        home.findViewById(R.id.imgBtn_title_right).performClick();
        // Signed out, the right title button starts login instead of the publish screen.
        assertLogin(next());
        signIn("i8-circle-1", "circle1");
        home.findViewById(R.id.imgBtn_title_right).performClick();
        IntentForResult publish = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PublishActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(1007, publish.requestCode & 0xffff);
    }

    @Test
    public void signedOutTheBridgeAsksForLoginAndDropsEmptyArguments() throws Exception {
        openHome();
        bridge().commentViaClient("", "0");
        bridge().praiseViaClient("1", "");
        bridge().readDetailViaClient("");
        // An empty post id or comment argument makes all three bridge calls start nothing.
        assertNull(next());
        bridge().commentViaClient("1", "0");
        assertLogin(next());
        bridge().praiseViaClient("1", "1");
        assertLogin(next());
        // Reading a post's detail needs no user: the id goes through unchanged as the "postid"
        // string extra.
        bridge().readDetailViaClient("7");
        Intent detail = next();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("postid"));
    }

    @Test
    public void signedInTheBridgeCommentsAndLikesOnce() throws Exception {
        openHome();
        String[] reply = new String[1];
        // The callback stores the reply text and returns true when it is non-null; reply[0] is a
        // one-slot array so the lambda can write it.
        Handler replies = new Handler(msg -> (reply[0] = ((ResponseMsgBodyOfString) msg.obj).getMessage()) != null);
        signIn("i8-author-1", "author1");
        new SendPostsAsyncTask(replies, new RequestMsgBodyOfAddCircleDynamic(100001, "t", "c", 0, 0, "", "")).execute();
        waitFor(() -> reply[0] != null);
        String post = reply[0];
        // Cleared so the next waitFor waits for the comment's reply and not the post's.
        reply[0] = null;
        new SendPostCommentsAsyncTask(replies, new RequestMsgBodyOfAddCircleDynamicComment(Integer.parseInt(post), 0, "c", 0)).execute();
        waitFor(() -> reply[0] != null);
        String comment = reply[0];
        // Switches to a different user before any bridge call, so the likes and the comment reply
        // come from an account that did not write the post.
        signIn("i8-liker-1", "liker1");

        bridge().commentViaClient(post, comment);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult write = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CommentPostsActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(post, write.intent.getStringExtra("postid"));
        assertEquals(comment, write.intent.getStringExtra("usedcommentid"));
        assertEquals(1007, write.requestCode);

        bridge().praiseViaClient(post, "1");
        bridge().praiseViaClient(post, "1");
        // Two likes of the same post must produce exactly one toast, and that toast must carry the
        // already-liked text.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("亲，你已经赞过该内容了", ShadowToast.getTextOfLatestToast());
        bridge().praiseViaClient(comment, "0");
        bridge().praiseViaClient(comment, "0");
        // Passing "0" as the second argument targets the comment; the same double like must add
        // one more toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }
}
