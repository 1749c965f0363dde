/*
 * Checks IndexActivity's tab bar and the back key. assertTab idles the main looper and then goes
 * through all three tabs. Only the given index may have its label selected and its fragment's
 * marker view shown; a marker missing from the hierarchy counts as not shown. The back test sends
 * three key-down events. The second comes after more than 2 s and must only toast again; the third
 * comes within the window and must finish the activity.
 */
package cn.dorvarix.app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppSession;

/** The home screen: its three tabs and the double back to leave. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppSession {

    /**
     * Parallel to CONTENTS by index: tab i's label and tab i's marker view.
     */
    private static final int[] TABS = { R.id.tv_circle, R.id.tv_msg, R.id.tv_user };
    /** A view only each tab's fragment has: the feed page, the comments row, the settings row. */
    private static final int[] CONTENTS = { R.id.webview, R.id.comments, R.id.setting };

    private static void assertTab(IndexActivity home, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == index, home.findViewById(TABS[i]).isSelected());
            View content = home.findViewById(CONTENTS[i]);
            // findViewById returns null while a tab's fragment has not been added, which the null
            // check treats as hidden.
            assertEquals(i == index, content != null && content.isShown());
        }
    }

    @Test
    public void theTabsShowTheirFragments() throws Exception {
        connect();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTab(home, 0);
        // Clicks go to the tab layouts, while selection is read from the label views inside them.
        home.findViewById(R.id.layout_tab_msg).performClick();
        assertTab(home, 1);
        home.findViewById(R.id.layout_tab_user).performClick();
        assertTab(home, 2);
        home.findViewById(R.id.layout_tab_circle).performClick();
        assertTab(home, 0);
        // Going from circle to user again checks that a tab shown once can be shown again.
        home.findViewById(R.id.layout_tab_user).performClick();
        assertTab(home, 2);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        connect();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping 2.2 s puts the next press outside the 2 s window, so it must toast again
        // instead of leaving.
        Thread.sleep(2200);
        home.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        // This press falls within 2 s of the previous one, so the activity finishes.
        assertTrue(home.isFinishing());
    }
}
