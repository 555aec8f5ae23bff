package com.ixvafen;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of SelectNumberEditActivity: one "shownum" text per number.
 */
class SelectNumberAdapter extends SimpleAdapter {
	SelectNumberAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
