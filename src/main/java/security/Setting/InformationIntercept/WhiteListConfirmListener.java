/*
 * Collects numbers from the layout's fields, logs the whole nameList, then shows a toast with its
 * size.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Appends the text of every non-empty field in the layout to nameList.
 */
class WhiteListConfirmListener implements DialogInterface.OnClickListener {
	final WhiteList whiteList;
	private final LinearLayout layout;

	WhiteListConfirmListener(final WhiteList whitelist, final LinearLayout linearlayout) {
		whiteList = whitelist;
		layout = linearlayout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int i = 0;
		while (true) {
			// Once past the last child, the method prints nameList, shows the toast and returns;
			// the loop has no other exit.
			if (i >= this.layout.getChildCount()) {
				i = 0;
				while (i < this.whiteList.nameList.size()) {
					System.out.println("arr_str:size " + this.whiteList.nameList.get(i));
					i++;
				}
				// The count is nameList's total size, not the number just added. For example, two
				// existing names plus one new field shows 3.
				Toast.makeText(this.whiteList.context, "成功添加黑名单"
						+ this.whiteList.nameList.size() + "个", 2000).show();
				return;
			}
			// Empty fields are skipped, and nothing checks for duplicates.
			String text = ((EditText) this.layout.getChildAt(i))
					.getText().toString();
			if (text.length() > 0) {
				this.whiteList.nameList.add(text);
			}
			i++;
		}
	}
}
