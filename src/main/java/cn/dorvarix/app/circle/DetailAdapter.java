/*
 * Binds a list of CircleDynamicCommentVO to detail_list_item rows. Each row shows the author's
 * face through ImageLoader, the name, the time, a floor number taken from the row's position, the
 * HTML content and the like count. A second floor shows the referenced comment when there is one.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.dorvarix.app.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.socket.domain.vo.circle.RefCircleDynamicCommentVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The comments of a circle dynamic, one floor each; a comment that answers another shows the
 * other's author and text below it.
 */
@SuppressLint("SimpleDateFormat")
public class DetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<CircleDynamicCommentVO> mList;
	/**
	 * One formatter serves the whole adapter and is used only from getView. createTime is passed
	 * to Date, so it is read as epoch milliseconds.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DetailAdapter(Context context, List<CircleDynamicCommentVO> list) {
		mContext = context;
		mList = list;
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
		// A freshly inflated row stores its looked-up views in the tag, so a recycled convertView
		// skips the eight findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.floor = (TextView) convertView.findViewById(R.id.floor);
			holder.review = (TextView) convertView.findViewById(R.id.review);
			holder.floor2 = (TextView) convertView.findViewById(R.id.floor2);
			holder.review2 = (TextView) convertView.findViewById(R.id.review2);
			holder.praise = (TextView) convertView.findViewById(R.id.praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleDynamicCommentVO comment = mList.get(position);
		ImageLoader.getInstance().displayImage(comment.getFace(), holder.image);
		holder.name.setText(comment.getNickname());
		holder.date.setText(mFormat.format(new Date(comment.getCreateTime())));
		// Floors count from 1: the comment at position 0 shows "1", and the one at position 4
		// shows "5".
		holder.floor.setText((position + 1) + "");
		holder.review.setText(Html.fromHtml(comment.getContent()));
		RefCircleDynamicCommentVO ref = comment.getRefCircleDynamicComment();
		// The referenced comment is always on the wire; a comment id of 0 means there is none.
		int refVisibility = ref != null && ref.getCommentId() != 0 ? View.VISIBLE : View.GONE;
		// Visibility is set on every bind, not only when a reference exists, because a recycled
		// row may still show the previous comment's reference.
		holder.floor2.setVisibility(refVisibility);
		holder.review2.setVisibility(refVisibility);
		if (refVisibility == View.VISIBLE) {
			holder.floor2.setText(ref.getNickname());
			holder.review2.setText(Html.fromHtml(ref.getContent()));
		}
		holder.praise.setText(comment.getLikeTimes() + "");
		// The selected state follows getHasLiked on every bind, so a recycled row never keeps the
		// last comment's like state.
		holder.praise.setSelected(comment.getHasLiked());
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name, date, floor, review, floor2, review2, praise;
	}
}
