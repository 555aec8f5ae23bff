/*
 * Touch listener for the first field that passes each event to dispatchTouchWithoutKeyboard for
 * passwordEntryFirst and returns true, marking the event consumed.
 */
package ect.emessager.main.ui;

import android.view.MotionEvent;
import android.view.View;

class PassWordEnterInputTouch implements android.view.View.OnTouchListener {
    final PassWordEnterView passwordView;
    
    PassWordEnterInputTouch(PassWordEnterView passwordenterview) {
        passwordView = passwordenterview;
    }

	public boolean onTouch(View view, MotionEvent event) {
		passwordView.dispatchTouchWithoutKeyboard(passwordView.passwordEntryFirst, event);
		return true;
	}
}
