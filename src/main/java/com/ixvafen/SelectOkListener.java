package com.ixvafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * Returns the chosen number ("shownum" of the tapped row) under "phone" and closes; with no row
 * chosen it only closes.
 */
class SelectOkListener implements View.OnClickListener {
	final SelectNumberEditActivity activity;

	SelectOkListener(SelectNumberEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.selectedPosition >= 0) {
			Map<?, ?> row = (Map<?, ?>) activity.numberList.getItemAtPosition(activity.selectedPosition);
			Intent intent = new Intent();
			intent.putExtra("phone", String.valueOf(row.get("shownum")));
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
