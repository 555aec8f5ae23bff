/*
 * Loads call records into this list screen through a CallListAdapter that is bound to the
 * call_records_list_item layout. loadCallLog picks its source from ConversationList.getBoxType():
 * the system call log provider when that returns 0, and the "calls" table of CallLogDatabase
 * otherwise. loadCallLogByType takes the source from its argument instead, with 3 selecting the
 * "calls" table of CallLogDao, and passes that same number on to the adapter. Subclasses call
 * either method with a SQL selection and an optional sort order.
 */
package com.ixvafen;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.widget.ListAdapter;

import com.ixvafen.BlackList.CallLogDao;

import ect.emessager.main.R;
import ect.emessager.main.ui.ConversationList;

import security.Setting.Activity.ECTListActivity;

public class BaseContactList extends ECTListActivity {
    protected String sortOrder = "DESC";
    
    /**
     * The where string goes unchanged into the query as its selection, with no selection
     * arguments. A null order becomes "date DESC", so the newest calls come first.
     */
    protected void loadCallLog(String where, String order) {
        if(order == null){
            order = "date DESC";
        }

        int databaseType = 0;
        Cursor cursor = null;
        int type = ConversationList.getBoxType();
        if(type == 0){
            ContentResolver cr = getContentResolver();
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, where, null, order);
			databaseType = 0;
		}else{
		    SQLiteDatabase database = CallLogDatabase.getDatabase(this);
		    cursor = database.query("calls", null, where, null, null, null, order);
			// databaseType tells CallListAdapter which source the cursor rows come from: 0 for the
			// system log, 1 for the private database.
			databaseType = 1;
			cursor.moveToNext();
		}
		// Handing the cursor to startManagingCursor ties its lifecycle to this activity.
		startManagingCursor(cursor);

		// cols is null, so mapping columns to views is left to CallListAdapter. The ids in to name
		// the number, name, date and direction-arrow views of each row.
		String[] cols = null;
		int[] to = new int[]{R.id.contact_number, R.id.name,R.id.call_date, R.id.CallinArrow};
		int viewId = R.layout.call_records_list_item;
		ListAdapter adapter = new CallListAdapter(this, viewId, cursor, cols, to, databaseType);
		setListAdapter(adapter);
    }
    
    protected void loadCallLogByType(String where, String order, int type){
    	if(order == null){
            order = "date DESC";
        }

        SQLiteDatabase database = null;
        Cursor cursor = null;
        if(type == 0){
            ContentResolver cr = getContentResolver();
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, where, null, order);
		}else if(type == 1){
		    database = CallLogDatabase.getDatabase(this);
		    cursor = database.query("calls", null, where, null, null, null, order);
		    cursor.moveToNext();
		}else if(3 == type){
			database = CallLogDao.getDatabase(this);
		    cursor = database.query("calls", null, where, null, null, null, order);
		}
		startManagingCursor(cursor);

		String[] cols = null;
		int[] to = new int[]{R.id.contact_number, R.id.name,R.id.call_date, R.id.CallinArrow};
		int viewId = R.layout.call_records_list_item;
		// The adapter receives type itself as its source code, so rows from CallLogDao are tagged
		// 3 rather than 1.
		ListAdapter adapter = new CallListAdapter(this, viewId, cursor, cols, to, type);
		setListAdapter(adapter);
    }

}
