/*
 * Drives IndexActivity's user tab under Robolectric, signed in or out, against the server that
 * AppSession's connect and signIn reach. Each test calls start to connect and drop the JVM-wide
 * cached "User" entry, then opens a fresh IndexActivity on the user tab. It waits for server
 * answers by checking the tab's visible texts or the FileCache. Activities the tab launches are
 * checked through their started intents and built from those intents with open, and their results
 * are passed back by hand with receiveResult. waitForTasks drains the serial AsyncTask executor
 * and the main looper, so tests can assert on states that settle without a visible change.
 */
package cn.dorvarix.app.user;

import static cn.dorvarix.start.Start.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.MediaStandIn;
import cn.dorvarix.app.common.FileCache;
import cn.dorvarix.app.common.UserLogoutAsyncTask;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.posts.FavoritePostsActivity;
import cn.dorvarix.app.posts.PublishedPostsActivity;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfUserInfo;

/** The user tab (IndexActivity tab 2), its avatar, the profile editor, settings and the user's pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest extends AppSession {

    /**
     * Directory where the app caches images; a downloaded avatar's path in the cached profile
     * starts with it, and clearing the cache empties it.
     */
    private static final String IMGS = cn.dorvarix.app.common.Constants.IMG_CACHE_PATH;
    /**
     * Base of the About page, over plain http, unlike BRIDGED_PAGES.
     */
    private static final String PAGES = "http://www.server.example:8082/Romance_Server/";
    /** The pages that the app's JavaScript bridge serves come over https. */
    private static final String BRIDGED_PAGES = "https://www.server.example:8082/Romance_Server/";

    /**
     * Set by openUserTab; each call replaces both, so later lookups and clicks go to the newest
     * activity and its tab view.
     */
    private IndexActivity index;
    private View tab;

    /** Connects; the FileCache is one per JVM, so an earlier test's cached user is dropped first. */
    private static App start() throws Exception {
        App app = connect();
        // With "User" removed, the tab starts with no cached profile unless the test puts one
        // back, as the first test does.
        FileCache.getInstance(app).remove("User");
        return app;
    }

    /** A new IndexActivity and a tap on its user tab; the server's answer is not in yet. */
    private void openUserTab() {
        // setup runs create, start and resume, so the activity and its fragment manager are live
        // before the tab click.
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.layout_tab_user).performClick();
        // The click only queues the fragment transaction; running it now lets findFragmentById
        // return the user fragment at once.
        index.getSupportFragmentManager().executePendingTransactions();
        tab = index.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private void waitForTab(String text) throws Exception {
        // Holds the test until the given text, such as the nickname the server returned, is among
        // the tab's visible texts.
        waitFor(() -> visibleTexts(tab).contains(text));
    }

    private static ResponseMsgBodyOfUserInfo cachedUser() {
        // Null is passed as the context; every test calls start first, which asked for the
        // instance with the App.
        return (ResponseMsgBodyOfUserInfo) FileCache.getInstance(null).get("User");
    }

    /** Taps the item of the choice dialog on screen that shows the text. */
    private static void choose(String text) {
        // The latest dialog is the one the preceding avatar or gender tap opened.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        // populateItems lays out the ListView's rows, so their views exist to be searched and
        // clicked.
        shadowOf(items).populateItems();
        shadowOf(items).findItemContainingText(text).findViewById(R.id.btn_itemBtn).performClick();
    }

    /** Waits until the AsyncTasks started so far have run, and delivers their results. */
    private static void waitForTasks() throws Exception {
        // A no-op task queued on the serial executor finishes only after every task queued before
        // it, so get blocks until their background work is done.
        FutureTask<Void> mark = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        mark.get();
        // The pause leaves time for results posted from the background to reach the main looper
        // before idle runs them.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen before building that screen from it,
        // so a wrong launch fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The width of the avatar picture the tab shows: 160 for a 320 px face, decoded at half size. */
    private int shownAvatarWidth() {
        return ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void userTabShowsTheCachedProfileAtOnceThenTheServersAndCachesIt() throws Exception {
        App app = start();
        int id = signIn("i10-tab", "Tab New").getUserId();
        // The cache holds the signed-in id with an old nickname, so the first paint must come from
        // the cache, while the server sends the new one.
        FileCache.getInstance(app).put("User", new ResponseMsgBodyOfUserInfo(id, "Tab Old", "", "", 0, 0));
        openUserTab();
        // Asserted before any wait, so these texts, including the id shown under the nickname,
        // come from the cache alone.
        assertEquals(Arrays.asList("我的", "Tab Old", "" + id, "我的帖子", "我的收藏", "设置"), visibleTexts(tab));
        waitForTab("Tab New");
        // The server's profile has replaced the cached one in the FileCache.
        assertEquals("Tab New", cachedUser().getNickname());
    }

    @Test
    public void signedOutTheTabShowsTheDefaultsAndEachEntryButSettingsOpensTheLoginScreen() throws Exception {
        start();
        openUserTab();
        // Lets the tab's startup tasks finish, so the defaults asserted are what stays when signed
        // out.
        waitForTasks();
        assertEquals(Arrays.asList("我的", "未登录", "点击头像登录", "我的帖子", "我的收藏", "设置"), visibleTexts(tab));
        // Each of these four entries needs a signed-in user and opens the login screen with
        // IndexActivity as the "source" extra.
        for (int entry : new int[] { R.id.image, R.id.user_info_layout, R.id.published_topics, R.id.favorite_topics }) {
            tab.findViewById(entry).performClick();
            Intent login = shadowOf(index).getNextStartedActivity();
            assertEquals(SocialLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(IndexActivity.class, login.getSerializableExtra("source"));
        }
        // Settings is the only entry that opens without a sign-in.
        tab.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /** Before the server's profile is in, the profile row waits for it and the user's pages open. */
    @Test
    public void beforeTheProfileArrivesTheRowWaitsAndTheUsersPagesOpen() throws Exception {
        start();
        int id = signIn("i10-early", "Early").getUserId();
        openUserTab();
        // Tapped before the profile arrives, the row starts nothing.
        tab.findViewById(R.id.user_info_layout).performClick();
        assertNull(shadowOf(index).getNextStartedActivity());
        // The posts entry needs only the signed-in user id, which is known before the profile
        // arrives.
        tab.findViewById(R.id.published_topics).performClick();
        assertEquals(id, shadowOf(index).getNextStartedActivity().getIntExtra("userid", 0));
        waitForTab("Early");
        tab.findViewById(R.id.user_info_layout).performClick();
        // Once the profile is in, the row opens the editor for a result and carries the nickname
        // as an extra.
        assertEquals("Early", shadowOf(index).getNextStartedActivityForResult().intent.getStringExtra("nickname"));
    }

    /** Gallery, crop, upload, face sent: the face is shown, and the next visit downloads the server's. */
    @Test
    public void avatarFromTheGalleryIsCroppedUploadedShownAndDownloadedOnTheNextVisit() throws Exception {
        start();
        signIn("i10-face", "Face");
        openUserTab();
        waitForTab("Face");
        // The avatar tap opens a choice dialog of picture sources.
        tab.findViewById(R.id.image).performClick();
        choose("从相册选择");
        Intent pick = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The gallery answers with a content uri, which the app passes to the crop intent
        // unchanged.
        shadowOf(index).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // The crop returns the face as a Bitmap in the "data" extra; the wait ends when the tab
        // shows it at the halved width.
        shadowOf(index).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        waitFor(() -> shownAvatarWidth() == 160);

        // A second tab fetches the profile again; the wait ends when the cached face is a path
        // under IMGS, and that file must not be empty.
        openUserTab();
        waitFor(() -> cachedUser().getFace().startsWith(IMGS));
        assertTrue(new File(cachedUser().getFace()).length() > 0);
        waitFor(() -> shownAvatarWidth() == 160);
    }

    /** The camera's picture is looked for where the camera was told to write it. */
    @Test
    public void aCameraPictureGoesToTheCrop() throws Exception {
        // The camera choice is tested with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStandIn.install();
        start();
        signIn("i10-camera", "Camera");
        openUserTab();
        tab.findViewById(R.id.image).performClick();
        choose("拍照");
        Intent capture = shadowOf(index).getNextStartedActivityForResult().intent;
        // A 640x480 JPEG is written where the capture intent's EXTRA_OUTPUT uri points, as a
        // camera would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result carries no data intent, so the picture must be found through the
        // output uri alone; no toast may appear, and the crop must get that same uri.
        shadowOf(index).receiveResult(capture, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent crop = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());
    }

    /** A crop app that answers with no picture uploads nothing and does not crash. */
    @Test
    public void aCropWithNoPictureUploadsNothing() throws Exception {
        start();
        signIn("i10-nocrop", "No Crop");
        openUserTab();
        tab.findViewById(R.id.image).performClick();
        choose("从相册选择");
        // The gallery step is answered as in the avatar test, to reach the crop.
        shadowOf(index).receiveResult(shadowOf(index).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // An exception on a background thread would not fail the test by itself, so the default
        // handler is swapped to collect any uncaught one while the empty crop result is handled.
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The crop answers OK with an intent that has no "data" extra.
            shadowOf(index).receiveResult(shadowOf(index).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent());
            waitForTasks();
        } finally {
            // The earlier handler is restored even if waiting throws, so later tests in the JVM
            // keep it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list prints any collected exceptions when it fails.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /**
     * Two users; the second edits: an empty nickname and the first's nickname are refused, then
     * nickname, signature, gender and birthday go to the server and back to the user tab.
     */
    @Test
    public void theProfileEditorSendsEachChangeAndReturnsItToTheTab() throws Exception {
        start();
        // Ann signs in first so her nickname is taken; Bob signs in last and is the user the tab
        // shows.
        signIn("i10-ann", "Ann i10");
        signIn("i10-bob", "Bob i10");
        openUserTab();
        waitForTab("Bob i10");
        tab.findViewById(R.id.user_info_layout).performClick();
        Intent editing = shadowOf(index).getNextStartedActivityForResult().intent;
        EditUserInfoActivity edit = open(EditUserInfoActivity.class, editing);
        assertEquals(Arrays.asList("返回", "编辑资料", "昵称", "Bob i10", "签名", "性别", "女"),
                visibleTexts(edit.getWindow().getDecorView()).subList(0, 7));

        edit.findViewById(R.id.userinfo_nickname_item).performClick();
        Intent item = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditUserInfoItemActivity nickname = open(EditUserInfoItemActivity.class, item);
        EditText field = (EditText) nickname.findViewById(R.id.edit_userinfo_item_nickname);
        assertEquals("Bob i10", field.getText().toString());
        // An empty nickname is refused with a toast at once, with no wait.
        field.setText("");
        nickname.findViewById(R.id.edit_userinfo_item_confirm).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        field.setText("Ann i10");
        nickname.findViewById(R.id.edit_userinfo_item_confirm).performClick();
        // A nickname held by another user is refused by the server, and the item screen stays
        // open.
        waitFor(() -> "用户名被抢先占用了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
        field.setText("Bobby i10");
        nickname.findViewById(R.id.edit_userinfo_item_confirm).performClick();
        // Success finishes the item screen; its result code and intent are handed to the editor
        // with receiveResult.
        waitFor(nickname::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(edit).receiveResult(item, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());

        edit.findViewById(R.id.userinfo_signature_item).performClick();
        item = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditUserInfoItemActivity signature = open(EditUserInfoItemActivity.class, item);
        ((EditText) signature.findViewById(R.id.edit_userinfo_item_signature)).setText("Hello");
        signature.findViewById(R.id.edit_userinfo_item_confirm).performClick();
        waitFor(signature::isFinishing);
        shadowOf(edit).receiveResult(item, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        // Gender is picked in a choice dialog and birthday in a date dialog; neither starts
        // another activity.
        edit.findViewById(R.id.userinfo_gender_item).performClick();
        choose("男");
        edit.findViewById(R.id.userinfo_birthday_item).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1990, 4, 17);
        date.findViewById(R.id.edit_userinfo_date_confirm).performClick();
        // Runs the main-looper work that the confirm clicks posted before the editor's texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("返回", "编辑资料", "昵称", "Bobby i10", "签名", "Hello", "性别", "男", "生日", "1990年05月17日"),
                visibleTexts(edit.getWindow().getDecorView()));

        edit.findViewById(R.id.btn_back).performClick();
        // Back finishes the editor with a result; fed to the tab, it shows the new nickname at
        // once.
        shadowOf(index).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(visibleTexts(tab).contains("Bobby i10"));
        openUserTab();
        // A fresh tab fetches the profile again; the wait ends when the cached profile's gender is
        // 1, the value after the choice made above.
        waitFor(() -> cachedUser().getGender() == 1);
        ResponseMsgBodyOfUserInfo server = cachedUser();
        // The birthday is compared as epoch millis of local midnight on that date, parsed with the
        // pattern the editor shows.
        assertEquals(Arrays.asList("Bobby i10", "Hello", new java.text.SimpleDateFormat("yyyy年MM月dd日").parse("1990年05月17日").getTime()),
                Arrays.asList(server.getNickname(), server.getSignature(), server.getBirthday()));
    }

    @Test
    public void settingsStoreTheSwitchesClearTheCacheShowAboutAndSignOut() throws Exception {
        start();
        signIn("i10-set", "Set");
        openUserTab();
        waitForTab("Set");
        tab.findViewById(R.id.setting).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(index).getNextStartedActivity());
        // Both notification switches start checked; one click each turns them off, and the stored
        // preferences must read false at once.
        for (int id : new int[] { R.id.comments_notice_selector, R.id.praised_notice_selector }) {
            CheckBox box = (CheckBox) settings.findViewById(id);
            assertTrue(box.isChecked());
            box.performClick();
        }
        assertFalse(PreferenceUtils.getBoolean("comment_notic") || PreferenceUtils.getBoolean("like_notic"));

        TextView size = (TextView) settings.findViewById(R.id.cachesize);
        // The label shows the FileCache's own size text.
        assertEquals(FileCache.getInstance(settings).getCacheSize(), size.getText().toString());
        // An empty file in the image cache must be gone after cleaning.
        File picture = new File(IMGS, "i10-picture.png");
        new FileOutputStream(picture).close();
        settings.findViewById(R.id.clean_cache).performClick();
        // The label changes to a busy text at once; cleaning finishes later, with a toast.
        assertEquals("清理中...", size.getText().toString());
        waitFor(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(picture.exists());
        // After cleaning, the label is set again from the FileCache.
        assertEquals(FileCache.getInstance(settings).getCacheSize(), size.getText().toString());

        // If either tap started an activity, it would be next in the queue and the AboutActivity
        // check in open would fail.
        settings.findViewById(R.id.feedback).performClick();
        settings.findViewById(R.id.check_update).performClick();
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PAGES + "about/us", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

        // Sign-out takes effect at once: a toast, a disabled button, no login user, no stored
        // token and no cached profile.
        settings.findViewById(R.id.exit_user).performClick();
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.findViewById(R.id.exit_user).isEnabled());
        assertNull(App.getInstance().getLoginUser());
        assertNull(PreferenceUtils.getString("user_token"));
        assertNull(cachedUser());
        // A new tab after sign-out falls back to the signed-out text.
        openUserTab();
        waitForTasks();
        assertTrue(visibleTexts(tab).contains("未登录"));
    }

    /** Settings sends the logout with no handler; a handler given gets the server's reply. */
    @Test
    public void logoutHandsTheServersReplyToItsHandler() throws Exception {
        start();
        signIn("i10-out", "Out");
        // A one-element array, so the lambda can write to it.
        int[] told = { 0 };
        // The callback stores msg.what and reports the message handled only when it is 1; the test
        // waits for a what of 1.
        new UserLogoutAsyncTask(new Handler(Looper.getMainLooper(), msg -> (told[0] = msg.what) == 1)).execute();
        waitFor(() -> told[0] == 1);
    }

    @Test
    public void myPostsAndFavouritesArePagesOfTheUsersIdAndUserInfoHasItsTitleAndButton() throws Exception {
        start();
        int id = signIn("i10-posts", "Posts").getUserId();
        openUserTab();
        waitForTab("Posts");
        tab.findViewById(R.id.published_topics).performClick();
        Activity posts = open(PublishedPostsActivity.class, shadowOf(index).getNextStartedActivity());
        assertEquals("我的帖子", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());
        // Each page is the bridged https base plus a path, with the user's id as a query
        // parameter.
        assertEquals(BRIDGED_PAGES + "circle/dynamic/my?userId=" + id,
                shadowOf((WebView) posts.findViewById(R.id.webview)).getLastLoadedUrl());
        tab.findViewById(R.id.favorite_topics).performClick();
        Activity favourites = open(FavoritePostsActivity.class, shadowOf(index).getNextStartedActivity());
        assertEquals("我的收藏", ((TextView) favourites.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(BRIDGED_PAGES + "circle/dynamic/collection?userId=" + id,
                shadowOf((WebView) favourites.findViewById(R.id.webview)).getLastLoadedUrl());

        // Built with no intent; the title and the right-hand title button are present without any
        // extras.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("个人资料", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.imgBtn_title_right).getVisibility());
    }
}
