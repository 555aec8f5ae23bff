package com.zaldevo.common;

import android.widget.ListView;

public interface ListViewCallback {
	/**
	 * Called with the list view created for the dialog's items before it is
	 * handed to the controller.
	 * 
	 * @param listView
	 *            The created <code>ListView</code>.
	 */
	public void onListViewCreated(ListView listView);
}
