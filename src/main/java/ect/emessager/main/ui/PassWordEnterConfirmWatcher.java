package ect.emessager.main.ui;

import android.os.Message;
import android.text.Editable;

class PassWordEnterConfirmWatcher implements android.text.TextWatcher {
    final PassWordEnterView passwordView;
    
    PassWordEnterConfirmWatcher(PassWordEnterView passwordenterview) {
        passwordView = passwordenterview;
    }

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Each change posts what=1 with the current text to validationHandler. That handler refreshes
	 * the hint and trims this second field beyond three characters.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Message msg = passwordView.validationHandler.obtainMessage();
		msg.what = 1;
		msg.obj = s;
		passwordView.validationHandler.sendMessage(msg);
	}
}
