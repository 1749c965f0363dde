/*
 * Drives SocialLoginActivity through its guest and platform buttons in Robolectric and checks what
 * each sign-in leaves behind: the next started screen, a closed progress dialog, and a token under
 * "user_token" equal to the App's login user's token. open builds the screen with an optional
 * "source" class extra. signInWith clicks a button, waits for the screen to finish and returns the
 * Intent it started. That Intent is IndexActivity when no source was given and null when the
 * source was IndexActivity. The other tests reuse these helpers to check the user tab's avatar and
 * cache, notifications after a new sign-in, a failed login retried with the same button, and a
 * profile answered by the NoHeadAvatar shadow of RennService.
 */
package cn.dorvarix.app.login;

import static cn.dorvarix.start.Start.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.RennService;
import com.renn.rennsdk.param.GetUserParam;
import com.tencent.tauth.Tencent;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.Peer;
import cn.dorvarix.app.common.FileCache;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.util.PreferenceUtils;

/** The login screen's four entries, each platform through its stand-in and request 40000011. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest extends AppSession {

    /**
     * setup() takes the screen through create, start and resume, so its buttons can be clicked at
     * once; with IndexActivity as the source the guest button is hidden and a sign-in starts no
     * new screen.
     */
    private static SocialLoginActivity open(Class<?> source) {
        Intent intent = new Intent(App.getInstance(), SocialLoginActivity.class);
        if (source != null) {
            intent.putExtra("source", source);
        }
        return Robolectric.buildActivity(SocialLoginActivity.class, intent).setup().get();
    }

    /** Signs in with a platform's button; returns the next started screen, or null. */
    private static Intent signInWith(SocialLoginActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // Waiting for the screen to finish lets the asynchronous sign-in complete before the
        // dialog, the saved token and the started screen are checked.
        waitFor(screen::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(App.getInstance().getLoginUser().getToken(), PreferenceUtils.getString("user_token"));
        // Null when the screen finished without starting another one, which is what callers
        // passing IndexActivity as the source expect.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void guestOpensHomeAndThePlatformsSignInThreeUsers() throws Exception {
        connect();
        SocialLoginActivity screen = open(null);
        screen.findViewById(R.id.login_by_guest).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getLoginUser());

        // Three distinct ids after three platforms show that each button signs in its own user
        // instead of reusing the previous one.
        Set<Integer> users = new HashSet<Integer>();
        assertEquals(IndexActivity.class.getName(), signInWith(open(null), R.id.login_by_qq).getComponent().getClassName());
        users.add(App.getInstance().getLoginUser().getUserId());
        screen = open(IndexActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.login_by_guest).getVisibility());
        assertNull(signInWith(screen, R.id.login_by_weibo));
        users.add(App.getInstance().getLoginUser().getUserId());
        assertNull(signInWith(open(IndexActivity.class), R.id.login_by_renren));
        users.add(App.getInstance().getLoginUser().getUserId());
        assertEquals(3, users.size());
    }

    /** The user tab of a new IndexActivity, before the server's answer is in. */
    private static View openUserTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.layout_tab_user).performClick();
        // Runs the tab switch now, so findFragmentById finds the fragment and its view instead of
        // a transaction still pending.
        index.getSupportFragmentManager().executePendingTransactions();
        return index.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static int shownAvatarWidth(View tab) {
        // The bitmap's width tells the decoded platform picture apart from any other drawable
        // shown in the image view.
        return ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth();
    }

    /** A new QQ sign-in on the launcher: the tab shows and caches the platform's avatar, and B's comment and like reach A as pushes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewSignInShowsThePlatformAvatarAndGetsPushesInTheSameRun() throws Exception {
        App app = connect();
        // Removing the cached "User" entry makes the first tab opening build the user from the
        // fresh sign-in rather than from an earlier run's cache.
        FileCache.getInstance(app).remove("User");
        signInWith(open(null), R.id.login_by_qq);
        View tab = openUserTab();
        waitFor(() -> FileCache.getInstance(app).get("User") != null);
        assertEquals(60, shownAvatarWidth(tab));// the platform's 120 px picture, decoded at half size
        // The second opening reads the entry cached above; the same name and the same 60 px width
        // show the cache kept what the first opening showed.
        tab = openUserTab();
        assertTrue(visibleTexts(tab).contains("qq_tester"));
        assertEquals(60, shownAvatarWidth(tab));

        // The post is made under the same open id the QQ sign-in used, so the second Peer's
        // comment and like land on the signed-in user's post.
        int post = new Peer(Tencent.OPEN_ID).post();
        Peer b = new Peer("signin-b-" + System.nanoTime());
        b.comment(post);
        b.like(post);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The texts are gathered into a set, so both notifications must be present but may arrive
        // in either order.
        waitFor(() -> notifications.getAllNotifications().stream()
                .map(notification -> String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))
                .collect(Collectors.toSet()).containsAll(Arrays.asList("收到评论", "收到赞")));
        // A new sign-in must leave a single notification listener, or each push would be notified
        // more than once.
        assertEquals(1, App.getNotificationListeners().size());
    }

    /** A server login that fails closes the dialog and says so, and the same button tries again. */
    @Test
    public void aFailedServerLoginIsShownAndTheButtonTriesAgain() throws Exception {
        App app = connect();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(null); // the request cannot be encoded, so it is not sent
        SocialLoginActivity screen = open(null);
        screen.findViewById(R.id.login_by_qq).performClick();
        // Failure closes the progress dialog and shows "登陆失败", while the screen stays open for
        // another try.
        waitFor(() -> ShadowToast.showedToast("登陆失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With a device id the next request can be encoded, so the same click on the still-open
        // screen signs in and signInWith sees it finish.
        shadowOf(phone).setDeviceId("860000000000001");
        signInWith(screen, R.id.login_by_qq);
    }

    /** Renren answers a profile with no HEAD avatar: face stays "" (the body's default), so the decode gives null. */
    @Implements(RennService.class)
    public static class NoHeadAvatar {
        /**
         * Replaces RennService.sendAsynRequest for this test: it calls onSuccess at once, echoing
         * the requested user id, with a profile whose only avatar entry has size TINY.
         */
        @Implementation
        public void sendAsynRequest(GetUserParam param, RennExecutor.CallBack callBack) {
            callBack.onSuccess(new RennResponse("{\"response\":{\"id\":\"" + param.getUserId()
                    + "\",\"name\":\"r\",\"avatar\":[{\"size\":\"TINY\",\"url\":\"u\"}],\"basicInformation\":{\"sex\":\"MALE\"}}}"));
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to a class outside the Android
     * framework.
     */
    @Test
    @Config(shadows = NoHeadAvatar.class, instrumentedPackages = "com.renn.rennsdk")
    public void aProfileWithoutAvatarShowsTheParseToast() throws Exception {
        connect();
        SocialLoginActivity screen = open(null);
        screen.findViewById(R.id.login_by_renren).performClick();
        waitFor(() -> ShadowToast.showedToast("解析用户信息错误"));
        // The parse error leaves the screen open and nobody signed in.
        assertFalse(screen.isFinishing());
        assertNull(App.getInstance().getLoginUser());
    }
}
