/*
 * Feeds the face panel's grid with fixed-size ImageViews, one for each entry of the FACES drawable
 * table. getItem and getItemId both return the drawable id. getView sets the image and tags the
 * view with the face's code, which is computed from the drawable's resource entry name, not from
 * its position.
 */
package cn.dorvarix.app.posts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvarix.WeRomance.R;

/**
 * The faces of the face panel. getItemId gives a face's drawable id; each item view's tag is the
 * face's code text "[N]" that goes into a post, where N is the number of the face's file minus
 * one (f001 is "[0]"); the web pages turn "[N]" into N.gif.
 */
public class GridViewFaceAdapter extends BaseAdapter {
	/**
	 * The table lists the faces in file order. Each face's code comes from its name, so an entry's
	 * index doesn't change its code: f067 sits at index 65 but is still tagged "[66]".
	 */
	private static final int[] FACES = {
			R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004, R.drawable.f005,
			R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010,
			R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015,
			R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019, R.drawable.f020,
			R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024, R.drawable.f025,
			R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029, R.drawable.f030,
			R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034, R.drawable.f035,
			R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.f040,
			R.drawable.f041, R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045,
			R.drawable.f046, R.drawable.f047, R.drawable.f048, R.drawable.f049, R.drawable.f050,
			R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054, R.drawable.f055,
			R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059, R.drawable.f060,
			R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065,
			R.drawable.f067, R.drawable.f068, R.drawable.f069, R.drawable.f070, R.drawable.f071,
			R.drawable.f072, R.drawable.f073, R.drawable.f074, R.drawable.f075, R.drawable.f076,
			R.drawable.f077, R.drawable.f078, R.drawable.f079, R.drawable.f080, R.drawable.f081,
			R.drawable.f082, R.drawable.f083, R.drawable.f084, R.drawable.f085, R.drawable.f086,
			R.drawable.f087, R.drawable.f088, R.drawable.f089, R.drawable.f090, R.drawable.f091,
			R.drawable.f092, R.drawable.f093, R.drawable.f094, R.drawable.f095, R.drawable.f096,
			R.drawable.f097, R.drawable.f098, R.drawable.f099, R.drawable.f100, R.drawable.f101,
			R.drawable.f103, R.drawable.f104, R.drawable.f105
	};
	private Context mContext;
	private int mSize;

	public GridViewFaceAdapter(Context context) {
		mContext = context;
		// This is 35 dp in pixels, truncated: at density 1.5 a face cell is 52 px square.
		mSize = (int) (35 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return FACES.length;
	}

	@Override
	public Object getItem(int position) {
		return FACES[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the drawable resource id, not the position, so an item-click listener's id
		// argument can be used directly as the image.
		return FACES[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Recycled views already have their size and scale type; only the image and the tag
		// change.
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(FACES[position]);
		// Entry names look like "f012". substring(1) drops the letter, parseInt reads "012" as 12,
		// and the tag becomes "[11]".
		String name = mContext.getResources().getResourceEntryName(FACES[position]);
		imageView.setTag("[" + (Integer.parseInt(name.substring(1)) - 1) + "]");
		return imageView;
	}
}
