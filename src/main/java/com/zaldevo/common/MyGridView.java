package com.zaldevo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A subclass of grid view.
 */
public class MyGridView extends GridView {

	/**
	 * Constructor of MyGridView.
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measure the view and its content to determine the measured width and the
	 * measured height.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
