package cn.dorvarix.app.demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.index.fragment.IndexFragmentTest;

/** UploadFileFragment, hosted in an activity, uploads through 30000010 when its view is made. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileFragmentTest extends AppSession {

    @Test
    public void viewCreatedUploadsAndTheReplyReachesTheHandler() throws Exception {
        // Uses IndexFragmentTest's host loop, so UploadFileFragment must declare its own field
        // named handler.
        IndexFragmentTest.hostUntilSuccess(new UploadFileFragment());
    }
}
