/*
 * Exercises the messages tab of IndexActivity and the notifications a signed-in user gets when a
 * second Peer comments on and likes that user's posts. The tests sign in either through signIn or
 * by storing a Peer's token under "user_token" before connect, so the App signs in by itself, and
 * then wait on the tab's comment and like dots or on the NotificationManager shadow. Tapping a row
 * or a notification must open CommentListActivity or PraiseListActivity with the user's id, and
 * the list's WebView loads LISTS plus "comment" or "like" and that id. The "like_notic" preference
 * decides whether likes notify at all.
 */
package cn.dorvarix.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.Peer;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.push.INotificationListener;
import cn.dorvarix.app.util.PreferenceUtils;

/** The messages tab and the push notifications of user A, when user B comments on and likes A's posts. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest extends AppSession {

    /**
     * Base URL of both lists: for user 7 the like list loads LISTS + "like?userId=7" and the
     * comment list LISTS + "comment?userId=7".
     */
    private static final String LISTS = "https://www.app-server.example:8082/Romance_Server/user/notification/";

    @Test
    public void tabShowsNewCommentsAndLikesAndARowOpensItsListAndEndsItsDot() throws Exception {
        // nanoTime makes the uid differ from run to run, and the second Peer's uid is derived from
        // it.
        String uid = "msg-tab-" + System.nanoTime();
        // The post, comment and like all happen before connect, so the tab has to learn of them
        // from the server rather than from pushes received while running.
        int post = new Peer(uid).post();
        Peer b = new Peer(uid + "-b");
        b.comment(post);
        b.like(post);
        connect();
        int userId = signIn(uid, "A").getUserId();
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity screen = index.get();
        screen.findViewById(R.id.layout_tab_msg).performClick();
        // Idling runs the tab switch, so the dots looked up next belong to the shown fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View commentDot = screen.findViewById(R.id.comment_news_mark);
        View likeDot = screen.findViewById(R.id.like_news_mark);
        waitFor(() -> commentDot.getVisibility() == View.VISIBLE && likeDot.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.comments).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(userId, opened.getIntExtra("userid", -1));
        // Clicking the row hides the comment dot at once, before the list screen is even built.
        assertEquals(View.GONE, commentDot.getVisibility());
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, opened).setup().get();
        assertEquals(LISTS + "comment?userId=" + userId, shadowOf((WebView) list.findViewById(R.id.webview)).getLastLoadedUrl());

        // Back on the tab the comments are seen and the likes not yet; the like count is asked after the comment count.
        likeDot.setVisibility(View.GONE);
        // The like dot is hidden by hand first, so its turning visible again proves that pause and
        // resume asked the counts anew; because that answer follows the comment count, the comment
        // dot's GONE is checked only once that answer is in.
        index.pause().resume();
        waitFor(() -> likeDot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, commentDot.getVisibility());
    }

    @Test
    public void signedOutARowOpensTheLoginScreen() throws Exception {
        // No connect and no sign-in, so any row leads to the login screen.
        IndexActivity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
        screen.findViewById(R.id.layout_tab_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.praise).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), opened.getComponent().getClassName());
        // The login screen gets IndexActivity as its source, the same extra
        // SocialLoginActivityTest passes to hide the guest button.
        assertEquals(IndexActivity.class, opened.getSerializableExtra("source"));
    }

    /** A signed in on an earlier start: the App signs in with the stored token as it connects, which starts the push listener. */
    @Test
    public void pushesNotifyByTheirSwitchesAndATapOpensItsList() throws Exception {
        String uid = "msg-push-" + System.nanoTime();
        Peer a = new Peer(uid);
        int first = a.post();
        int second = a.post();
        // The first Peer's connection is closed before the App connects and signs in with that
        // Peer's stored token.
        a.close();
        PreferenceUtils.put("user_token", a.login.getToken());
        App app = connect();
        waitFor(() -> app.getLoginUser() != null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Peer b = new Peer(uid + "-b");

        // The like is sent before the comment, so once the comment's notification is in, the test
        // counts on a like notification already being there had likes been switched on.
        PreferenceUtils.put("like_notic", false);
        b.like(first);
        b.comment(first);
        waitFor(() -> texts(notifications).contains("收到评论"));
        assertFalse(texts(notifications).contains("收到赞"));
        PreferenceUtils.put("like_notic", true);
        // The second post gets the new like, since the first post was already liked.
        b.like(second);
        waitFor(() -> texts(notifications).contains("收到赞"));

        for (Notification notification : notifications.getAllNotifications()) {
            // Each tap must open the matching list for the first Peer's user, load its URL and
            // cancel the notification whose id came in the Intent's "notify_id".
            notification.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(a.login.getUserId(), opened.getIntExtra("userid", -1));
            boolean likes = "收到赞".equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            Class<? extends Activity> list = likes ? PraiseListActivity.class : CommentListActivity.class;
            assertEquals(list.getName(), opened.getComponent().getClassName());
            WebView page = (WebView) Robolectric.buildActivity(list, opened).setup().get().findViewById(R.id.webview);
            assertEquals(LISTS + (likes ? "like" : "comment") + "?userId=" + a.login.getUserId(), shadowOf(page).getLastLoadedUrl());
            assertNull(notifications.getNotification(opened.getIntExtra("notify_id", -1)));
        }
        // Every notification was cancelled by its own tap.
        assertEquals(0, notifications.size());
    }

    /** The push listener, stopped and started again (as for a new sign-in), still notifies. */
    @Test
    public void aPushListenerStartedAgainAfterItsStopNotifies() throws Exception {
        String uid = "msg-again-" + System.nanoTime();
        Peer a = new Peer(uid);
        int post = a.post();
        a.close();
        PreferenceUtils.put("user_token", a.login.getToken());
        App app = connect();
        waitFor(() -> app.getLoginUser() != null);
        INotificationListener listener = App.getNotificationListeners().get(0);
        // Stopping and starting the first listener by hand must leave it able to notify for the
        // comment sent afterwards.
        listener.destroyListener();
        listener.initListener();
        new Peer(uid + "-b").comment(post);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> texts(notifications).contains("收到评论"));
    }

    private static List<String> texts(ShadowNotificationManager notifications) {
        List<String> texts = new ArrayList<String>();
        for (Notification notification : notifications.getAllNotifications()) {
            // String.valueOf turns a notification without text into "null" rather than a null
            // entry.
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }
}
