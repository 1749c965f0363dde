/*
 * Launches the app through Start.launch and checks that the first screen is SocialLoginActivity,
 * showing the QQ, Weibo, Renren and guest entries in that order.
 */
package cn.dorvarix.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.login.SocialLoginActivity;

/** The README's start opens the login screen with its four entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends cn.dorvarix.app.AppSession {
    @Test
    public void startShowsTheLoginScreen() throws Exception {
        Activity screen = Start.launch();
        assertEquals(SocialLoginActivity.class, screen.getClass());
        // Takes the visible texts under the QQ entry's parent, skips the first, and compares the
        // next four; fewer than five texts makes subList throw.
        assertEquals(Arrays.asList(screen.getString(R.string.login_by_qq), screen.getString(R.string.login_by_weibo),
                screen.getString(R.string.login_by_renren), screen.getString(R.string.login_by_guest)),
                Start.visibleTexts((View) screen.findViewById(R.id.login_by_qq).getParent()).subList(1, 5));
    }
}
