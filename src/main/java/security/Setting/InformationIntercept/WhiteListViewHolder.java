/*
 * Holds a row's checkbox and label, looked up once when the row is inflated and stored as the
 * row's tag.
 */
package security.Setting.InformationIntercept;

import android.widget.CheckBox;
import android.widget.TextView;

class WhiteListViewHolder

{
	final WhiteList whiteList;

	WhiteListViewHolder(final WhiteList whitelist) {
		whiteList = whitelist;
	}

	public CheckBox checkBox;
	public TextView text;
}
