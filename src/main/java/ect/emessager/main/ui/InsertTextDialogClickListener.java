/*
 * Appends the text of the chosen entry in a SimpleAdapter-backed dialog to the end of the compose
 * editor, then closes the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import java.util.HashMap;

class InsertTextDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    private final SimpleAdapter adapter;

    InsertTextDialogClickListener(ComposeMessageActivity composemessageactivity, SimpleAdapter simpleadapter) {
        activity = composemessageactivity;
        adapter = simpleadapter;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Each adapter item must be a HashMap holding its text under the "text" key.
        HashMap map = (HashMap) adapter.getItem(i);
        activity.textEditor.append((String) map.get("text"));
        dialoginterface.dismiss();
    }
}
