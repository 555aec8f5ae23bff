/*
 * Clickable, focusable horizontal row holding an image followed by a centered label, both built
 * from the attributes given to the layout and padded 10 px left and right, 5 px top and bottom.
 */
package com.zaldevo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

public class ImageButtonWithText extends LinearLayout {

	private ImageView iconView;

	private TextView labelView;

	public ImageButtonWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing the same attributes to both children lets one XML declaration configure the
		// image and the text.
		iconView = new ImageView(context, attrs);
		iconView.setPadding(10, 5, 10, 5);
		labelView = new TextView(context, attrs);
		labelView.setPadding(10, 5, 10, 5);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.schedule_btn_bg);
		setOrientation(HORIZONTAL);
		addView(iconView);
		addView(labelView);
		labelView.setGravity(Gravity.CENTER);
	}
}
