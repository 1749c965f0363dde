/*
 * Puts a HomeAdapter over three Circle items, with three pictures, one picture and none, into a
 * ListView and checks the row built for each position. Positions 1 and 2 get the first row back as
 * convertView. The adapter must therefore clear pictures that an earlier item left on the recycled
 * row.
 */
package cn.dorvarix.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.AppSession;
import cn.dorvarix.app.bean.Circle;

/** HomeAdapter's rows in a list: title, text and the pictures an item has. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest extends AppSession {

    @Test
    public void rowsShowTitleTextAndPictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        HomeAdapter adapter = new HomeAdapter(activity, 480, Arrays.asList(
                new Circle("Three", "three pictures", Arrays.asList(R.drawable.f001, R.drawable.f002, R.drawable.f003)),
                new Circle("One", "one picture", Arrays.asList(R.drawable.f004)),
                new Circle("None", "no picture", Collections.<Integer>emptyList())));
        list.setAdapter(adapter);

        // A null convertView makes the adapter build a fresh row; the later calls reuse this one.
        View row = adapter.getView(0, null, list);
        assertEquals("Three", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("three pictures", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertPicture(R.drawable.f001, row.findViewById(R.id.image1));
        assertPicture(R.drawable.f003, row.findViewById(R.id.image3));

        // assertSame proves the adapter fills the given view instead of inflating a new one, so
        // the checks after it read the recycled row.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("One", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertPicture(R.drawable.f004, row.findViewById(R.id.image1));
        // image3 was visible for the three-picture item; the one-picture item must hide it again
        // on the same view.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image3).getVisibility());

        adapter.getView(2, row, list);
        assertEquals("no picture", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // With an empty picture list even image1 must be hidden, so a recycled row keeps no stale
        // picture.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image1).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image3).getVisibility());
    }

    /**
     * Checks visibility first, then the resource id that Robolectric's shadow recorded for the
     * drawable, e.g. R.drawable.f004 for the second item.
     */
    private static void assertPicture(int drawable, View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(drawable, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
    }
}
