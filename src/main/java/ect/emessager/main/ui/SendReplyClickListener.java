package ect.emessager.main.ui;

import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class SendReplyClickListener implements View.OnClickListener {
    private final View rootView;
    final PrivateTabListener composer;

    SendReplyClickListener(PrivateTabListener activity, View view){
        composer = activity;
        rootView = view;
    }
    @Override
    public void onClick(View v) {
        if (((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString().
                equals("")) {
            return;
        }
        if (composer.activity.recipientEditor!=null){
            if(composer.activity.recipientEditor.getText().toString().trim().
                    equals("")){
                return;
            }
        }
        String temp = ((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString();
        composer.activity.inputText.setText(temp);

        if(composer.activity.encryptState==0){
            composer.activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            composer.activity.inputText.setEnabled(true);
        }else{
            composer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            composer.activity.inputText.setEnabled(false);
        }
        composer.activity.refreshSendState();
        composer.activity.replyDialog.dismiss();
    }
}
