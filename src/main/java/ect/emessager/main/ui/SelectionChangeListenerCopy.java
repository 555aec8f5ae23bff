/*
 * Records each tick or untick of a multi-choice dialog by writing it into the passed checked array
 * at index which.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class SelectionChangeListenerCopy implements DialogInterface.OnMultiChoiceClickListener {
    private final boolean[] checked;
	final ComposeMessageActivity activity;

    SelectionChangeListenerCopy(ComposeMessageActivity _activity,boolean[] _checked) {
        this.activity = _activity;
    	this.checked = _checked;
    }

    public void onClick(DialogInterface dialog,int which,boolean isChecked) {
        // which must lie within the array, or this throws ArrayIndexOutOfBoundsException.
        checked[which] = isChecked;
    }
}
