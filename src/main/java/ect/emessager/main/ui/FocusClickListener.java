/*
 * Dialog button handler that gives keyboard focus back to the text editor, but only while the
 * editor is visible; the pressed button is not checked.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class FocusClickListener
        implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    FocusClickListener(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (activity.isEditorVisible())
            activity.textEditor.requestFocus();
    }
}
