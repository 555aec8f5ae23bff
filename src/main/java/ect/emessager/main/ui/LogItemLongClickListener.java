/*
 * On a long press of a log row, reads the text of the row's _id_text view and asks the manager to
 * show a delete dialog for it.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

class LogItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageLogManager manager;
	
	LogItemLongClickListener(MessageLogManager manager) {
		this.manager = manager;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		LinearLayout itemLayout = (LinearLayout) view;
		TextView txtView = (TextView) itemLayout.findViewById(R.id._id_text);
		manager.showDeleteDialog(txtView.getText().toString());
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
