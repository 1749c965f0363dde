package cn.dorvarix.app.index.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.dorvarix.app.AppSession;

/** IndexFragment, hosted in an activity, asks 50000018 when its view is made and hears the answer. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest extends AppSession {

    /**
     * Adds the fragment to an activity and runs the main looper one message at a time until the
     * fragment's task has handed what = 1 (the server's success) to the fragment's handler.
     */
    public static void hostUntilSuccess(Fragment fragment) throws Exception {
        connect();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The commit runs later on the main looper; the loop below drives it along with the
        // fragment's request.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // getDeclaredField finds only fields declared in the fragment's own class. The field is
        // read right after commit, before the view exists, so it must already be set when the
        // fragment is constructed.
        Field field = fragment.getClass().getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(fragment);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!handler.hasMessages(1)) {
            assertTrue("no success reply", System.currentTimeMillis() < end);
            // Tasks run one at a time so the loop stops as soon as what = 1 is queued. idle()
            // would let the handler consume it, and hasMessages would stay false.
            if (main.isIdle()) {
                // Nothing is queued yet, so wait briefly before checking again.
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
    }

    @Test
    public void viewCreatedSendsTheRequestAndTheReplyReachesTheHandler() throws Exception {
        hostUntilSuccess(new IndexFragment());
    }
}
