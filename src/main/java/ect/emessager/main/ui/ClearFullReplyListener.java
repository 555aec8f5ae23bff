/*
 * Clears the full-reply dialog. It empties the dialog text and the main editor, forgets the
 * keyword, sets encryptState back to 0 with the button labelled encrypt, and closes the dialog.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

class ClearFullReplyListener implements View.OnClickListener {
    private final View view;
	final ComposeMessageActivity activity;

    ClearFullReplyListener(ComposeMessageActivity _activity,View _view) {
        this.activity = _activity;
    	this.view = _view;
    }

    public void onClick(View v) {
        ((EditText)view.findViewById(R.id.full_reply_text)).setText("");
        activity.textEditor.setText("");
        activity.keyword = "";
        activity.encryptState = 0;
        ((Button)view.findViewById(R.id.btn_full_decrypt)).setText(activity.getResources().getString(R.string.encrypt_string));
        // Dismissing also runs whatever dismiss listener the dialog has.
        activity.fullReplyDialog.dismiss();
    }
}
