/*
 * Opens a large reply dialog for editing the compose text. It builds the dialog from
 * R.layout.input_full and sizes it from the screen width. It sets the field and encrypt button to
 * match encryptState, wires the dismiss, cancel and button listeners, and then copies the main
 * editor's text in. The dialog is kept in activity.fullReplyDialog, where handlers such as
 * OnDismissSaveListener reach it.
 */
package ect.emessager.main.ui;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import ect.emessager.main.R;

class OpenFullReplyDialogListener implements View.OnClickListener {
       final ComposeMessageActivity activity;

	OpenFullReplyDialogListener(ComposeMessageActivity _activity) {
		this.activity = _activity;
	}
	
	public void onClick(View v) {
    	View inflateLayoutDialog = LayoutInflater.from(activity).inflate(R.layout.input_full, null);
        // A new dialog replaces any earlier one in this field each time this runs.
        activity.fullReplyDialog = new Dialog(activity, R.style.dialog);
        activity.fullReplyDialog.setContentView(inflateLayoutDialog);
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        activity.getWindowManager().getDefaultDisplay().getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inflateLayoutDialog.getLayoutParams();
        // The width leaves a 20-pixel margin and the height keeps a 420:450 ratio. For example, a
        // 480-pixel-wide screen gives a width of 460 and a height of 460*420/450 = 429 after
        // integer division.
        layoutParams.width = windowWidth - 20;
        layoutParams.height = layoutParams.width * 420 / 450;
        inflateLayoutDialog.setLayoutParams(layoutParams);
        EditText fullReplay = (EditText)inflateLayoutDialog.findViewById(R.id.full_reply_text);
        Button fullDecrypt = (Button)inflateLayoutDialog.findViewById(R.id.btn_full_decrypt);
        activity.fullReplyDialog.show();
        // State 0 leaves the field editable with the encrypt label. Otherwise the field holds
        // ciphertext, so it is disabled and the button shows decrypt.
        if(activity.encryptState == 0) {
            fullReplay.setEnabled(true);
            fullDecrypt.setText(activity.getResources().getString(R.string.encrypt_string));
            ((EditText)(inflateLayoutDialog.findViewById(R.id.full_reply_text))).setEnabled(true);
        }else {
            ((EditText)(inflateLayoutDialog.findViewById(R.id.full_reply_text))).setEnabled(true);
            fullReplay.setEnabled(false);
            fullDecrypt.setText(activity.getResources().getString(R.string.decrypt_string));
        }
        
        // The encrypt button is hidden when there is no conversation or the encryption level is 0.
        if((activity.conversation == null)||(ConversationList.getEncryptLevel() == 0))
    		inflateLayoutDialog.findViewById(R.id.btn_full_decrypt).setVisibility(View.GONE);
        // On each close, the dismiss listener copies the dialog text back into the main editor.
        activity.fullReplyDialog.setOnDismissListener(new OnDismissSaveListener(this, inflateLayoutDialog));
        activity.fullReplyDialog.setOnCancelListener(new ReplyCancelDismissListener(this, inflateLayoutDialog));
        activity.fullReplyDialog.setOnCancelListener(new ReplyCancelListener(this, inflateLayoutDialog));

        inflateLayoutDialog.findViewById(R.id.full_clear_message).setOnClickListener(new ClearReplyClickListener(this, inflateLayoutDialog, fullReplay));
        inflateLayoutDialog.findViewById(R.id.full_confirm_msg).setOnClickListener(new ReplyDismissClickListener(this, inflateLayoutDialog));

        inflateLayoutDialog.findViewById(R.id.full_send_msg).setOnClickListener(new SendReplyClickListener(this, inflateLayoutDialog));

        fullDecrypt.setOnClickListener(new EncryptToggleClickListener(this, inflateLayoutDialog, fullReplay, fullDecrypt));
        // The cast requires the main editor's text to be a SpannableStringBuilder. The text is set
        // after show and after all listeners are wired, and the cursor is then placed at the
        // start.
        SpannableStringBuilder text  = (SpannableStringBuilder)(activity.textEditor.getText());
        ((EditText)inflateLayoutDialog.findViewById(R.id.full_reply_text)).setText(text);
        ((EditText)(inflateLayoutDialog.findViewById(R.id.full_reply_text))).requestFocus();
        ((EditText)(inflateLayoutDialog.findViewById(R.id.full_reply_text))).setSelection(0);
	}
}
