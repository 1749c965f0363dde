package cn.dorvarix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picture panel: a grid that does not scroll but grows to show all its rows.
 */
public class PicPanelGridView extends GridView {
	private int mRowNum;

	public PicPanelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rows of the panel; the panel's adapter holds at most rows x columns cells.
	 */
	public void setRowNum(int rowNum) {
		mRowNum = rowNum;
	}

	public void setColNum(int colNum) {
		setNumColumns(colNum);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the grid measure every row and take its full content
		// height instead of scrolling. The >> 2 keeps the size inside the 30 bits a MeasureSpec
		// has for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
