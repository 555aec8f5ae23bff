/*
 * Backs the single-choice list in the call-type dialog. Each row shows one entry of choices with a
 * label and a radio button, and selectedType holds the chosen value. The click listeners write
 * selectedType and call notifyDataSetChanged, which re-runs getView so the checks follow the new
 * value. CallTypeConfirmListener reads getSelectedType when the dialog is confirmed.
 */
package com.ixvafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import ect.emessager.main.R;

// Call types: 0 = normal call, 1 = rejected call
class CallTypeAdapter extends BaseAdapter {

	final ContactListItem item;
	/**
	 * These are the values offered, one row each; getCount and getItem index straight into this
	 * array, so it must not be null.
	 */
	Integer[] choices = null;
	/**
	 * Seeded from the stored type, then overwritten by the click listeners before confirmation.
	 */
	int selectedType = 0;
	private Context context;
	private LayoutInflater inflater;

	public CallTypeAdapter(ContactListItem item, Context ctx,
			Integer[] choices, int type) {
		super();
		this.item = item;
		this.selectedType = type;
		this.choices = choices;
		this.context = ctx;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getSelectedType() {
		return this.selectedType;
	}

	@Override
	public int getCount() {
		return choices.length;
	}

	@Override
	public Object getItem(int position) {
		return choices[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the ListView has no recycled view to hand over, and a
			// recycled row is rebound below.
			convertView = inflater.inflate(R.layout.choice_avatar_dialog, null);
		}
		ImageView avatarImage = (ImageView) convertView
				.findViewById(R.id.img_avatar);
		avatarImage.setVisibility(View.GONE);
		TextView typeText = (TextView) convertView
				.findViewById(R.id.text_type);
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.rdb_choice_avatar);

		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		View.OnClickListener onClickListener = new CallTypeItemClickListener(this,
				radio, position);
		convertView.setOnClickListener(onClickListener);
		radio.setOnClickListener(new CallTypeRadioClickListener(this, radio,
				position));
		// Example: with choices {0, 1} and selectedType 1, row 0 is unchecked and row 1 is
		// checked.
		if (choices[position] == 1) {
			typeText.setText(item.getResources().getString(
					R.string.reject_phone_call_tip));
			if ((selectedType) == 1) {
				radio.setChecked(true);
			} else {
				radio.setChecked(false);
			}
		} else if (choices[position] == 0) {
			typeText.setText(item.getResources().getString(
					R.string.normal_phone_call_tip));
			if ((selectedType) == 0) {
				radio.setChecked(true);
			} else {
				radio.setChecked(false);
			}
		} else {
			// A value other than 0 or 1 is labeled as a normal call and is checked whenever
			// selectedType is 0.
			typeText.setText(item.getResources().getString(
					R.string.normal_phone_call_tip));
			if ((selectedType) == 0) {
				radio.setChecked(true);
			} else {
				radio.setChecked(false);
			}
		}

		return convertView;
	}

}
