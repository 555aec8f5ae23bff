/*
 * Opens ComposeScheduleMessage with the current recipients and body, but only while the text is
 * not encrypted.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

class ScheduleMessageListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    ScheduleMessageListener(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        // State 1 means the editor holds ciphertext, so scheduling is refused with a toast.
        if(activity.encryptState == 1) {
    		new Toast(activity);
			Toast.makeText(activity, activity.getResources().getString(R.string.function_message_can_not_be_encrypt),Toast.LENGTH_LONG).show();
        }else {
        	Intent intent = new Intent(activity, ComposeScheduleMessage.class);
            // Recipients come from the recipients editor when it exists, otherwise from
            // recipientsView if its text is non-null.
            if(activity.recipientsEditor != null)
                intent.putExtra("add", activity.recipientsEditor.getText().toString());
            else if(activity.recipientsView.getText() != null)
                intent.putExtra("add", (CharSequence) activity.recipientsView.getText());
            intent.putExtra("fromComposeMessageActivity", true);
            if(activity.textEditor.getText().toString()!=null)
                intent.putExtra("body", activity.textEditor.getText().toString());
            // Request code 20 identifies this result when the scheduling screen returns.
            activity.startActivityForResult(intent,20);
        }
	}
}
