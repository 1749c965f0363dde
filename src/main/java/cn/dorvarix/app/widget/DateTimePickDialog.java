/*
 * Shows a title-less dialog with a DatePicker that starts at the date parsed from the initial
 * string. Each change of the picker is copied into a text view. Confirm sends the chosen date to
 * the handler and closes the dialog. The constructor only stores its arguments.
 * dateTimePicKDialog() builds the views and sets mDateText, which onDateChanged writes to, so it
 * must run before any date change can arrive.
 */
package cn.dorvarix.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog. On confirm it sends the chosen date as a "yyyy年MM月dd日" String in
 * Message.obj to the handler; on cancel it sends nothing.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimePickDialog implements DatePicker.OnDateChangedListener {
	private Activity mActivity;
	private String mInitDate;
	private Handler mHandler;
	private Dialog mDialog;
	private TextView mDateText;
	/**
	 * One pattern both parses mInitDate and formats every shown and sent date, so a string sent on
	 * confirm can be passed back as the next initDate.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy年MM月dd日");

	public DateTimePickDialog(Activity activity, String initDate, Handler handler) {
		mActivity = activity;
		mInitDate = initDate;
		mHandler = handler;
	}

	public void dateTimePicKDialog() {
		Calendar calendar = Calendar.getInstance();
		try {
			// When mInitDate does not match the pattern, the exception is only printed and the
			// calendar keeps the current date, so the picker opens on today.
			calendar.setTime(mFormat.parse(mInitDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		View view = mActivity.getLayoutInflater().inflate(R.layout.layout_edituserinfo_birthday, null);
		mDateText = (TextView) view.findViewById(R.id.date2);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		// Calendar.MONTH is zero-based like DatePicker's month, so it passes through unchanged;
		// passing this makes onDateChanged the picker's listener.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
		mDialog = new Dialog(mActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		// Fills mDateText with the starting date, since the user may confirm without ever moving
		// the picker; it needs mDateText to be set already.
		onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		view.findViewById(R.id.edit_userinfo_date_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message comes from the handler's pool and targets that handler; only obj is
				// filled.
				Message msg = mHandler.obtainMessage();
				msg.obj = format(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				mHandler.sendMessage(msg);
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mDateText.setText(format(year, monthOfYear, dayOfMonth));
	}

	/**
	 * The month is zero-based and the time of day is left at the current time, which the pattern
	 * ignores. For example (2020, 0, 5) gives 2020年01月05日.
	 */
	private String format(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		return mFormat.format(calendar.getTime());
	}
}
