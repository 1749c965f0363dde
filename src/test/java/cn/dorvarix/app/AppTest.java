package cn.dorvarix.app;

import static org.junit.Assert.assertTrue;

import cn.dorvarix.app.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The App the host creates from the manifest, started against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends AppSession {

    @Test
    public void startConnectsOpensDatabaseAndSwitchesNotificationsOn() throws Exception {
        // connect returns only after the start has connected, so the database and the notification
        // switches are already in place.
        App app = connect();
        assertTrue(app.getDatabasePath("Romance.db").exists());
        assertTrue(PreferenceUtils.getBoolean("comment_notic"));
        assertTrue(PreferenceUtils.getBoolean("like_notic"));
    }
}
