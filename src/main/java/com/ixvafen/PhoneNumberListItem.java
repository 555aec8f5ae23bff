/*
 * Row view for a phone number list. Once its XML children are inflated, it finds the number text,
 * a check box, an indicator image and an online label, and sets size 18 on the number and
 * check-box text.
 */
package com.ixvafen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

public class PhoneNumberListItem extends RelativeLayout {
	private TextView numberText;
	private TextView onlineText;
	public CheckBox choiceBox;
	private ImageView userIndicator;
	public PhoneNumberListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Lookups wait for onFinishInflate because the children do not exist yet in the
		// constructor.
		super.onFinishInflate();
		numberText = (TextView) findViewById(R.id.number);
		numberText.setTextSize(18);
		choiceBox = (CheckBox) findViewById(R.id.contact_choice_1);
		choiceBox.setTextSize(18);
		userIndicator = (ImageView) findViewById(R.id.user_indicator);
		onlineText  = (TextView) findViewById(R.id.online);
	}
}
