/*
 * Holds the chosen pictures' preview paths in order and shows them as square, center-cropped
 * images decoded from file, followed by an add cell while there is room. Clicks are sent as
 * Messages to the Handler supplied by the owner, which changes the list through addPic and delPic.
 */
package cn.dorvarix.app.posts;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvarix.WeRomance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen pictures' previews, then an "add" cell while there are fewer than MAX_PICS. A click
 * on the add cell sends Constants.ADD_PIC_CLICKED, a click on a picture Constants.PIC_CLICKED
 * with arg1 = its index.
 */
public class GridViewPicAdapter extends BaseAdapter {
	private static final int MAX_PICS = 9;
	private Context mContext;
	private Handler mHandler;
	private List<String> mPicPaths = new ArrayList<String>();
	private int mSize;

	public GridViewPicAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// This is 80 dp in pixels: at density 2.0 each cell is 160 px square.
		mSize = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	public void addPic(String previewPath) {
		mPicPaths.add(previewPath);
	}

	public void delPic(int index) {
		// The index is the one the adapter sent in arg1. The adapter never notifies itself, so the
		// grid shows the change only after notifyDataSetChanged.
		mPicPaths.remove(index);
	}

	/**
	 * The number of pictures, without the add cell.
	 */
	public int getUserPicCount() {
		return mPicPaths.size();
	}

	@Override
	public int getCount() {
		// With 3 pictures there are 4 cells, the last being the add cell. With 9 pictures there
		// are 9 cells and no add cell.
		return mPicPaths.size() < MAX_PICS ? mPicPaths.size() + 1 : MAX_PICS;
	}

	@Override
	public Object getItem(int position) {
		return position < mPicPaths.size() ? mPicPaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The add cell's position equals the picture count, and getCount reaches that position
		// only while there are fewer than MAX_PICS pictures.
		final boolean isAddCell = position == mPicPaths.size();
		if (isAddCell) {
			imageView.setImageResource(R.drawable.pub_picpanel_addpic);
		} else {
			imageView.setImageBitmap(BitmapFactory.decodeFile(mPicPaths.get(position)));
		}
		// The listener is set on every bind, since a recycled view may have held another position
		// or the add cell.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage();
				if (isAddCell) {
					msg.what = Constants.ADD_PIC_CLICKED;
				} else {
					msg.what = Constants.PIC_CLICKED;
					msg.arg1 = position;
				}
				mHandler.sendMessage(msg);
			}
		});
		return imageView;
	}
}
