/*
 * Each click adds one more empty number field to the layout given at construction, so one dialog
 * can collect several numbers at once.
 */
package security.Setting.InformationIntercept;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

class WhiteListAddNumberClickListener implements View.OnClickListener {
	final WhiteList whiteList;
	private final LinearLayout layout;

	WhiteListAddNumberClickListener(final WhiteList whitelist, final LinearLayout linearlayout) {
		whiteList = whitelist;
		layout = linearlayout;
	}

	@Override
	public void onClick(final View v) {
		final EditText editview = new EditText(whiteList.context);
		editview.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		editview.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
		editview.setHintTextColor(-7829368);
		// Keys are limited to digits by the WhiteList's key listener, with at most 11 characters
		// per field.
		editview.setKeyListener(whiteList.digitListener);
		editview.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		layout.addView(editview);
		layout.postInvalidate();

	}
}
