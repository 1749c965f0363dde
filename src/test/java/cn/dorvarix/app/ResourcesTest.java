package cn.dorvarix.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The host reads the app's resources under the ids the first commit's R gave them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void socketHostIsThisMachine() {
        assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getString(0x7f070001));
    }
}
