/*
 * Builder collects a string array with an item listener, plus a negative button's text and
 * listener. create inflates custom_choice_dialog into a new ChoiceDialog, docks its window at the
 * bottom at full width with ChoiceDialogAnimationStyle, and wires up the list and the cancel
 * button. The dialog is returned without being shown.
 */
package cn.dorvarix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;

/**
 * A list of choices sliding in at the bottom of the screen, with a cancel button; built like
 * AlertDialog.Builder. The item listener gets this dialog and the item's index.
 */
public class ChoiceDialog extends Dialog {

	public ChoiceDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
	}

	public static class Builder {
		private Context mContext;
		private String[] mItems;
		private DialogInterface.OnClickListener mItemsListener;
		/**
		 * 0 means no text was set, so the layout's own button text stays.
		 */
		private int mNegativeText;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			// create builds the list adapter from this array, so setItems has to be called before
			// create.
			mItems = mContext.getResources().getStringArray(itemsId);
			mItemsListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			mNegativeText = textId;
			mNegativeListener = listener;
			return this;
		}

		public ChoiceDialog create() {
			final ChoiceDialog dialog = new ChoiceDialog(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.custom_choice_dialog, null);
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			// Bottom gravity combined with a MATCH_PARENT width makes the dialog span the screen's
			// width along its lower edge.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.style.ChoiceDialogAnimationStyle);

			ListView listView = (ListView) view.findViewById(R.id.listView_items);
			listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_dialog_choice_list, R.id.btn_itemBtn,
					mItems) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// ArrayAdapter recycles the row and fills in its text. The click listener is
					// set again each time so that the button carries its current position.
					View item = super.getView(position, convertView, parent);
					// The item is a button, so the click is set on it, not on the list
					item.findViewById(R.id.btn_itemBtn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mItemsListener != null) {
								// An item click doesn't dismiss the dialog; the listener receives
								// the dialog so it can dismiss it.
								mItemsListener.onClick(dialog, position);
							}
						}
					});
					return item;
				}
			});

			TextView negative = (TextView) view.findViewById(R.id.btn_negative);
			if (mNegativeText != 0) {
				negative.setText(mNegativeText);
			}
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNegativeListener != null) {
						mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					// Dismissal comes after the listener, so the cancel button always closes the
					// dialog, even when no listener was given.
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
