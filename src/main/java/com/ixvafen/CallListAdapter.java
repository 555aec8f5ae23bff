/*
 * Binds each row of a cursor-backed list to a CallListItem view. bindView wraps the cursor's
 * current row in a ContactCallInfo and hands it to the row view. For view type 3 it also hides the
 * row's expand control and passes the type on.
 */
package com.ixvafen;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;

import com.ixvafen.contact.ContactCallInfo;

public class CallListAdapter  extends ResourceCursorAdapter {
    private String[] columns; 
    private int[] viewIds;
    private int viewType; 
    
    final int minutesPerDay = 60 * 24;
    
	public CallListAdapter(Context context, int layout, Cursor c
            , String[] columns, int[] from, int viewTy) {

        super(context, layout, c);        
        this.columns = columns;
        this.viewIds = from;
        this.viewType = viewTy;
    }
	    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        CallListItem contactNameView = null;        
        
        if (view != null) {
            // The cast needs the layout's root view to be a CallListItem; any other root throws
            // ClassCastException.
            contactNameView = (CallListItem) view;
        }
             
        // The cursor is already moved to this row's position by the base CursorAdapter before
        // bindView runs.
        ContactCallInfo area = new ContactCallInfo(context, cursor);
        
        if (contactNameView != null) {
            contactNameView.bind(area);

            if (viewType == 3){
            	contactNameView.setExpandVisibility(View.GONE);
            	contactNameView.setCallType(viewType);
            }

        }           
    }
}
