/*
 * Feeds a ListView from a list of Circle items, inflating home_list_item rows and reusing them
 * through a ViewHolder stored as each row's tag. getView fills the title and content text and
 * sizes the two image slots as squares a third of the available width. It then shows zero, one or
 * two of those slots depending on how many image resource ids the Circle carries. The list is kept
 * by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package cn.dorvarix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.bean.Circle;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Circle> mList;
	/**
	 * Total width in pixels that the image row divides up; supplied by the caller rather than
	 * measured here.
	 */
	private int mWidthPixels;

	public HomeAdapter(Context context, int widthPixels, List<Circle> list) {
		super();
		this.mContext = context;
		this.mWidthPixels = widthPixels;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, null);
			holder = new ViewHolder();
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Circle circle = mList.get(position);
		
		holder.title.setText(circle.getTitle());
		holder.content.setText(circle.getContent());

		float margin = mContext.getResources().getDimension(R.dimen.blank_space_small);
		float image_horizontal = mContext.getResources().getDimension(R.dimen.blank_space_normal);

		// Subtracts two outer margins and two gaps, then splits the rest into three equal squares;
		// each dimension is truncated to int before doubling. With 1080 px, margin 16 and gap 24:
		// (1080 - 32 - 48) / 3 = 333.
		int width = (mWidthPixels - (int) margin * 2 - (int) image_horizontal * 2) / 3;

		// The same params object is applied to both images below, so both end up width by width.
		ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
		params.height = width;
		params.width = width;

		List<Integer> resIdList = circle.getResIdList();
		// Only the first and third ids are ever shown; unused slots are INVISIBLE rather than
		// GONE, so the row keeps its layout space.
		switch (resIdList.size()) {
		case 0:
			holder.image1.setVisibility(View.INVISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.image1.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
			holder.image1.setImageResource(resIdList.get(0));
			break;
		case 2:
			holder.image1.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
			holder.image1.setImageResource(resIdList.get(0));
			break;
		case 3:
			holder.image1.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.VISIBLE);
			holder.image1.setImageResource(resIdList.get(0));
			holder.image3.setImageResource(resIdList.get(2));
			break;

		default:
			break;
		}
		holder.image1.setLayoutParams(params);
		holder.image3.setLayoutParams(params);

		return convertView;
	}

	class ViewHolder {
		ImageView image1;
		ImageView image3;
		TextView title;
		TextView content;
	}

}
