package cn.dorvarix.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.socket.android.mc.status.ServerConnectStatus;
import cn.dorvarix.socket.part.status.StatusManager;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The App the host creates from the manifest, started against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer.start();
    }

    @Test
    public void startConnectsOpensDatabaseAndSwitchesNotificationsOn() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        while (StatusManager.getStateInfo(ServerConnectStatus.STATUS_NAME) != ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertSame(ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT, StatusManager.getStateInfo(ServerConnectStatus.STATUS_NAME));
        assertTrue(app.getDatabasePath("Romance.db").exists());
        assertTrue(PreferenceUtils.getBoolean("comment_notic"));
        assertTrue(PreferenceUtils.getBoolean("like_notic"));
    }
}
