/*
 * Stores and returns TextViews by integer index.
 */
package file.manager;

import android.widget.TextView;

public interface TextViewStore {
	public void setTextView(int index, TextView textView);
	public TextView getTextView(int index);
}
