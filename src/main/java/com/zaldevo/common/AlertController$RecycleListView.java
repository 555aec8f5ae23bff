package com.zaldevo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {
	boolean recycleOnMeasureEnabled;

	public AlertController$RecycleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recycleOnMeasureEnabled = true;
	}

	public AlertController$RecycleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		recycleOnMeasureEnabled = true;
	}

	@Override
	protected boolean recycleOnMeasure() {
		return recycleOnMeasureEnabled;
	}
}
