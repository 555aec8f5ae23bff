/*
 * Holds a row's checkbox and label, looked up once when the row is inflated and stored as the
 * row's tag.
 */
package security.Setting.InformationIntercept;

import android.widget.CheckBox;
import android.widget.TextView;

class BlackListViewHolder

{
	final BlackList blackList;

	BlackListViewHolder(final BlackList blacklist) {
		blackList = blacklist;
	}

	public CheckBox checkBox;
	public TextView text;
}
