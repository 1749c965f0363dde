package cn.dorvarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import cn.dorvarix.app.push.INotificationListener;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.socket.android.mc.MCService;
import cn.dorvarix.socket.android.mc.status.ServerConnectStatus;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAddUserByOpenPlatform;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.status.StatusManager;
import standin.server.StandInServer;

/**
 * Test support: the App the host started, connected to the stand-in server, and signed-in users.
 * The host makes a new App for every test while the socket services stay singletons, so each test
 * stops them at its end, as App.Exit does, and the next App's start connects anew.
 */
public abstract class AppSession {

    /**
     * Runs after each test of every subclass. Listeners get destroyListener before the list is
     * cleared, because clearing first would leave them unreachable. The service stops last, so the
     * next connect starts a fresh connection.
     */
    @After
    public void stopServices() {
        for (INotificationListener listener : App.getNotificationListeners()) {
            listener.destroyListener();
        }
        App.getNotificationListeners().clear();
        MCService.getInstance().stop();
    }

    /** Starts the stand-in server (once a JVM), gives the host's IMEI and waits for the App's connection. */
    public static App connect() throws Exception {
        // Safe to call from every test, since the server starts only once per JVM.
        StandInServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        // Set before the wait, because signIn later sends the App's IMEI as the device code.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Polls the shared connect status until the App's start has connected, and fails after 20
        // s.
        waitFor(() -> StatusManager.getStateInfo(ServerConnectStatus.STATUS_NAME) == ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT);
        return app;
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline of 20000 ms, checked every 20 ms, gives about 1000 rounds at most.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling the main looper lets posted handler messages run, which the condition may
            // depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Signs in a user of an open platform on this connection, as the login screen does on success
     * (request 40000011, then the token stored and the App's user set).
     */
    public static ResponseMsgBodyOfLogin signIn(String uid, String nickname) throws Exception {
        Msg msg = new Msg();
        // Module 4000 with command 40000011 selects the open-platform sign-in. Peer.send builds
        // the same head shape with its own sequence.
        msg.setMsgHead(new MsgHead(1, "1", 1, "1", 1, 4000, 40000011L, 12, 1L, 0));
        msg.setMsgBody(qqUser(uid, nickname, App.getInstance().getImei()));
        Msg res = new Msg();
        // The synchronous send must return 0 within 10000 ms; any other code fails the sign-in.
        assertEquals(0, App.getMsgCenter().sendMsgSync(msg, res, 10000L));
        ResponseMsgBodyOfLogin login = new ResponseMsgBodyOfLogin();
        res.getDeMsgBodyTemp().decode(login);
        // The token is stored and the user set so that screens checking for a user treat this one
        // as signed in.
        PreferenceUtils.put("user_token", login.getToken());
        App.getInstance().setUser(login);
        return login;
    }

    /** The sign-in request (40000011) of the QQ user uid. */
    public static RequestMsgBodyOfAddUserByOpenPlatform qqUser(String uid, String nickname, String deviceCode) {
        RequestMsgBodyOfAddUserByOpenPlatform user = new RequestMsgBodyOfAddUserByOpenPlatform();
        user.setOpenToken("token-" + uid);
        user.setUid(uid);
        // Every test user built here uses platform type 3.
        user.setOpenPlatformType(3);
        user.setNickname(nickname);
        // An empty face; DetailActivityTest uploads one after sign-in.
        user.setFace("");
        user.setDeviceCode(deviceCode);
        return user;
    }
}
