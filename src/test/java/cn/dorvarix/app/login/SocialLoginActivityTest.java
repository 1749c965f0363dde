package cn.dorvarix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.RennService;
import com.renn.rennsdk.param.GetUserParam;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.index.IndexActivity;
import cn.dorvarix.app.util.PreferenceUtils;

/** The login screen's four entries, each platform through its stand-in and request 40000011. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest extends AppSession {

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
        waitFor(screen::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(App.getInstance().getUser_2().getToken(), PreferenceUtils.getString("user_token"));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void guestOpensHomeAndThePlatformsSignInThreeUsers() throws Exception {
        connect();
        SocialLoginActivity screen = open(null);
        screen.findViewById(R.id.login_by_guest).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getUser_2());

        Set<Integer> users = new HashSet<Integer>();
        assertEquals(IndexActivity.class.getName(), signInWith(open(null), R.id.login_by_qq).getComponent().getClassName());
        users.add(App.getInstance().getUser_2().getUserId());
        screen = open(IndexActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.login_by_guest).getVisibility());
        assertNull(signInWith(screen, R.id.login_by_weibo));
        users.add(App.getInstance().getUser_2().getUserId());
        assertNull(signInWith(open(IndexActivity.class), R.id.login_by_renren));
        users.add(App.getInstance().getUser_2().getUserId());
        assertEquals(3, users.size());
    }

    /** Renren answers a profile with no HEAD avatar: face stays "" (the body's default), so the decode gives null. */
    @Implements(RennService.class)
    public static class NoHeadAvatar {
        @Implementation
        public void sendAsynRequest(GetUserParam param, RennExecutor.CallBack callBack) {
            callBack.onSuccess(new RennResponse("{\"response\":{\"id\":\"" + param.getUserId()
                    + "\",\"name\":\"r\",\"avatar\":[{\"size\":\"TINY\",\"url\":\"u\"}],\"basicInformation\":{\"sex\":\"MALE\"}}}"));
        }
    }

    @Test
    @Config(shadows = NoHeadAvatar.class, instrumentedPackages = "com.renn.rennsdk")
    public void aProfileWithoutAvatarShowsTheParseToast() throws Exception {
        connect();
        SocialLoginActivity screen = open(null);
        screen.findViewById(R.id.login_by_renren).performClick();
        waitFor(() -> ShadowToast.showedToast("解析用户信息错误"));
        assertFalse(screen.isFinishing());
        assertNull(App.getInstance().getUser_2());
    }
}
