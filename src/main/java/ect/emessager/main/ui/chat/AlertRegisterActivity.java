/*
 * Dialog-style activity that shows a title and message taken from its launching Intent, with only
 * the third button visible and labelled OK. Tapping that button closes the dialog, first opening
 * the system settings when the message is the no-network error text.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.view.View;

import ect.emessager.main.R;

import security.Setting.SettingAll;
import ect.emessager.main.shareui.MyActivityDialog;

public class AlertRegisterActivity extends MyActivityDialog{

	private String message;
	@Override
	public void onFirstButtonClick(View view) {
		
	}

	@Override
	public void onSecondButtonClick(View view) {
		
	}

	@Override
	public void onThirdButtonClick(View view) {
		// The check compares against the localized resource text, so only a message built from
		// that same string leads to the settings screen.
		if(message.equals(getResources().getString(R.string.im_not_connection_network_error))){
			SettingAll.openSystemSettings(this);
			}
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the "title" and "message" extras must be present, because getStringExtra yields
		// null for a missing key and the toString call would then throw.
		String title = getIntent().getStringExtra("title").toString();
		message = getIntent().getStringExtra("message").toString();
		// With an empty title, the message moves into the title view and the body is cleared.
		if(title.length()>0){
			getTitleView().setText(title);
			getMessageText().setText(message);
		}else{
			getTitleView().setText(message);
			getMessageText().setText("");
		}
		getSecondButton().setVisibility(View.GONE);
		getFirstButton().setVisibility(View.GONE);
		// The containers of the first two buttons are hidden as well, not just the buttons
		// themselves.
		findViewById(R.id.lin_button1).setVisibility(View.GONE);
		findViewById(R.id.lin_button2).setVisibility(View.GONE);
		getThirdButton().setText(getString(R.string.ok));
		if(title.length()>0){
			getTitleView().setText(title);
			getMessageText().setText(message);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
