/*
 * Turns the ticked entries of a multi-choice dialog into a comma-separated recipient string. It
 * puts that string into the recipients editor and applies the parsed list to the compose screen.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.data.RecipientList;

class SelectedItemsConfirmListener implements DialogInterface.OnClickListener {
    private final boolean[] checked;
	private final String[] items;
	final ComposeMessageActivity activity;

    SelectedItemsConfirmListener(ComposeMessageActivity _activity,boolean[] _checked,String[] _items) {
        this.activity = _activity;
    	this.checked = _checked;
    	this.items =_items;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        String selectedItems = new String();
        // checked and items are parallel arrays. For example, checked {true,false,true} with items
        // {A,B,C} gives "A,C," with a trailing comma; nothing ticked gives an empty string.
        for(int i = 0; i < checked.length; i++) {
            if(checked[i]) {
                selectedItems += items[i];
                selectedItems += ",";
            }
        }
    
        activity.recipientsEditor.setText(selectedItems);
        RecipientList recipients = activity.recipientsEditor.getRecipientList();
        activity.applyRecipients(recipients);
    }
}
