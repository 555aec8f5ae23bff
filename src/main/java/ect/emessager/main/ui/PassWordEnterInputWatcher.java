/*
 * Text watcher for the first password field that forwards each change to resetHandler as a what=1
 * message holding the text.
 */
package ect.emessager.main.ui;

import android.os.Message;
import android.text.Editable;

class PassWordEnterInputWatcher implements android.text.TextWatcher {
	
    final PassWordEnterView passwordView;
    
    PassWordEnterInputWatcher(PassWordEnterView passwordenterview) {
        passwordView = passwordenterview;
    }

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Message msg = passwordView.resetHandler.obtainMessage();
		msg.what = 1;
		msg.obj = s;
		// sendMessage queues rather than runs, so the handler acts after this callback returns,
		// outside the edit in progress.
		passwordView.resetHandler.sendMessage(msg);
	}

}
