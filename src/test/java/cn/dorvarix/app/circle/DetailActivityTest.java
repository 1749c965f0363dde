/*
 * Creates data through the app's own AsyncTasks on the signed-in connection, then opens
 * DetailActivity on the new post and waits for its content to arrive. send runs any task with a
 * main-looper Handler and waits for the object it receives. upload and publish build on send to
 * make pictures, posts and comments. GraphicsMode NATIVE gives real bitmaps, so the widths of
 * downloaded images can be checked. The second test pages comments in twenties and checks both
 * load-more and pull-to-refresh.
 */
package cn.dorvarix.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.common.SendPostCommentsAsyncTask;
import cn.dorvarix.app.common.SendPostsAsyncTask;
import cn.dorvarix.app.common.UpdateUserInfoAsyncTask;
import cn.dorvarix.app.common.UploadPicAsyncTask;
import cn.dorvarix.app.widget.XListView;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.start.Start;

/** A post published and commented through the app's own tasks, read in DetailActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest extends AppSession {

    /** Runs one of the app's request tasks and returns what its reply hands to the handler. */
    static Object send(Function<Handler, AsyncTask<String, Void, Object[]>> task, String... params) throws Exception {
        // A one-slot array lets the anonymous handler pass msg.obj out of its callback.
        Object[] reply = new Object[1];
        task.apply(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        }).execute(params);
        // waitFor idles the main looper on each round, which is what delivers the task's message
        // to handleMessage.
        waitFor(() -> reply[0] != null);
        // String replies are unwrapped to their message, e.g. a new post's id as text; any other
        // object is returned as it is.
        return reply[0] instanceof ResponseMsgBodyOfString ? ((ResponseMsgBodyOfString) reply[0]).getMessage() : reply[0];
    }

    /** Uploads a picture w pixels wide as the publish screen does and returns its URL. */
    static String upload(int w) throws Exception {
        // Named by width, so four upload(30) calls rewrite the same pic30.png before each send.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The image is always 20 pixels tall; PNG is lossless, so the quality argument of 100
            // does not change the output.
            Bitmap.createBitmap(w, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return (String) send(UploadPicAsyncTask::new, png.getPath());
    }

    /** Publishes a post as PublishActivity does, comments on it n times, and returns its id. */
    static int publish(String title, String content, int images, int comments) throws Exception {
        // The reply message is parsed as the post's id; images is passed through as the picture
        // count argument.
        int id = Integer.parseInt((String) send(h -> new SendPostsAsyncTask(h,
                new RequestMsgBodyOfAddCircleDynamic(100001, title, content, images, 0, "", ""))));
        // Comments are numbered from 1, so "comment i" shows their order in the list.
        for (int i = 1; i <= comments; i++) {
            String text = "comment " + i;
            // text and id are effectively final per iteration, which lets the lambda capture them.
            send(h -> new SendPostCommentsAsyncTask(h, new RequestMsgBodyOfAddCircleDynamicComment(id, 0, text, 0)));
        }
        return id;
    }

    static DetailActivity open(int id) {
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("dynamicId", id)).setup().get();
    }

    static Object[] images(TextView view) {
        ImageSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class);
        // Each span becomes "source width", e.g. a 30-pixel upload gives its URL followed by "
        // 30".
        return Arrays.stream(spans).map(s -> s.getSource() + " " + s.getDrawable().getIntrinsicWidth()).toArray();
    }

    @Test
    public void showsTitleTextThreeImagesFaceAndComments() throws Exception {
        connect();
        signIn("detail-3", "Ann");
        // The uploaded 40-pixel picture becomes the user's face, which the detail screen's icon
        // must later show at width 40.
        send(UpdateUserInfoAsyncTask::new, "face", upload(40));
        String[] img = { upload(30), upload(30), upload(30), upload(30) };
        // Four img tags sit inside the text, two after "Hello " and two after " world", and 4 is
        // passed as the image count.
        int id = publish("A title", "Hello <img src=\"" + img[0] + "\" /><img src=\"" + img[1] + "\" /> world<img src=\""
                + img[2] + "\" /><img src=\"" + img[3] + "\" />", 4, 3);
        DetailActivity detail = open(id);
        TextView content = detail.findViewById(R.id.content);
        TextView imgs = detail.findViewById(R.id.imgs);
        ImageView face = detail.findViewById(R.id.detail_icon);
        XListView list = detail.findViewById(R.id.detail_list);
        // Only the first three URLs are expected, at their downloaded width of 30, so the fourth
        // image must not appear.
        Object[] shown = { img[0] + " 30", img[1] + " 30", img[2] + " 30" }; // the first three, once downloaded
        // 2 + 3 is the three comments plus two rows the list adds besides them; everything loads
        // asynchronously, so all the conditions are polled together.
        waitFor(() -> Arrays.equals(shown, images(imgs)) && list.getCount() == 2 + 3 && face.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals("A title", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Hello world", content.getText().toString());
        // The content view must keep the text only; the pictures belong in imgs, not in content.
        assertEquals(0, images(content).length);

        View root = detail.getWindow().getDecorView();
        // ListView creates its child rows only during layout, so the window is measured and laid
        // out at 480×800 before the visible comment texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(Start.visibleTexts(list).toString(),
                Start.visibleTexts(list).containsAll(Arrays.asList("comment 1", "comment 2", "comment 3")));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullingReloadsPageOne() throws Exception {
        connect();
        signIn("detail-25", "Bob");
        DetailActivity detail = open(publish("Busy", "Many answers", 0, 25));
        XListView list = detail.findViewById(R.id.detail_list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The first page holds 20 of the 25 comments.
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 20);

        // The last position of the header-wrapped adapter is the footer; clicking it fetches the
        // next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the footer: load more
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 25);
        // The count reaching 25 with "comment 25" at index 24 shows the second page is appended
        // after the first.
        assertEquals("comment 25", ((CircleDynamicCommentVO) adapter.getWrappedAdapter().getItem(24)).getContent());

        long t = SystemClock.uptimeMillis();
        // A press at y 100, a drag to 400 and a release: a 300-pixel pull downward from the top of
        // the list.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
            // All three events share t as both down time and event time.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Advances the main looper's clock by 2 s so work that the refresh posts with a delay can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 20);
        // After the pull the list is back to 20 items starting with "comment 1", so page one
        // replaces the list instead of being added to it.
        assertEquals("comment 1", ((CircleDynamicCommentVO) adapter.getWrappedAdapter().getItem(0)).getContent());
    }
}
