package cn.dorvarix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.dorvarix.app.App;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.util.PreferenceUtils;
import cn.dorvarix.socket.android.mc.MCRunService;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;

/** App's start signs in the user of the saved token (40000009) once its connection is up. */
@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest extends AppSession {

    /** The App's next start: stopped as at the end of a run, no user in memory, the preferences kept. */
    private void startAgain(App app) {
        // Stopping first lets onCreate start the services afresh, as on a real restart. The
        // preferences, and the saved token with them, stay as they are.
        stopServices();
        // With no user in memory, only the saved token can bring one back, so the wait below shows
        // that the automatic sign-in ran.
        app.setUser(null);
        app.onCreate();
    }

    @Test
    public void aSecondStartSignsInWithTheSavedTokenAndOneListener() throws Exception {
        App app = connect();
        ResponseMsgBodyOfLogin login = signIn("i8-auto-1", "auto1");
        startAgain(app);
        waitFor(() -> app.getLoginUser() != null);
        assertEquals(login.getUserId(), app.getLoginUser().getUserId());
        assertEquals(login.getToken(), PreferenceUtils.getString("user_token"));
        assertEquals(1, App.getNotificationListeners().size());

        ResponseMsgBodyOfLogin first = app.getLoginUser();
        MCRunService.getInstance().stop(new Properties());// the connection drops: the framework connects again
        // A new login body, not a new user id, shows that the sign-in ran again after the
        // reconnect.
        waitFor(() -> app.getLoginUser() != first);
        assertEquals(login.getUserId(), app.getLoginUser().getUserId());
        // one listener, or each push would be notified once per listener
        assertEquals(1, App.getNotificationListeners().size());
    }

    @Test
    public void anUnknownTokenLeavesTheUserSignedOut() throws Exception {
        App app = connect();
        // The server does not know this token, but the request is still sent, which the log wait
        // below detects.
        PreferenceUtils.put("user_token", "i8-unknown");
        startAgain(app);
        // A logged request does not mean its answer was handled yet, so the extra task below is
        // needed.
        waitFor(() -> ShadowLog.getLogsForTag("MSG").stream().anyMatch(log -> log.msg.contains("cmdCode=40000009")));
        // runs after the sign-in task on the same serial executor, so its end follows that task's
        AsyncTask<Void, Void, Void> next = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        waitFor(() -> next.getStatus() == AsyncTask.Status.FINISHED);
        // This is checked only after the sign-in task has ended, so null here is the result of the
        // refused token.
        assertNull(app.getLoginUser());
        // A failed sign-in starts no push listener.
        assertEquals(0, App.getNotificationListeners().size());
    }
}
