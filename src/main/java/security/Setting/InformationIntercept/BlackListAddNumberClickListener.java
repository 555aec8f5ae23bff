/*
 * Each click adds one more empty number field to the BlackList's dialogLayout, and
 * BlackListConfirmListener later reads every field in that layout.
 */
package security.Setting.InformationIntercept;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

class BlackListAddNumberClickListener implements View.OnClickListener {
	final BlackList blackList;

	BlackListAddNumberClickListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final View v) {
		final EditText editview = new EditText(blackList.context);
		editview.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		editview.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
		editview.setHintTextColor(-7829368);
		// Keys are limited to digits by the shared listener, and the length filter caps each field
		// at 11 characters.
		editview.setKeyListener(blackList.digitsListener);
		editview.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		blackList.dialogLayout.addView(editview);
		blackList.dialogLayout.postInvalidate();


	}
}
