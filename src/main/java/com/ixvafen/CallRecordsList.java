/*
 * Hosts the call records screen and serves as the CallSelectionListener for its rows. onCreate
 * reads the launching intent: action "call_action_open_blacklist" sets mode 3 and loads CallLogDao
 * records with the contact tabs hidden. Any other intent loads through loadCallLog and shows the
 * tabs. Buttons and tab views each get a listener object built with this activity. onResume
 * registers this instance as CallListItem's static listener, so row selection changes and private
 * deletes call back into setBottomPanelVisible and refresh. onDestroy clears CallListItem's
 * expanded-row state.
 */
package com.ixvafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvafen.BlackList.CallLogDao;

import ect.emessager.main.R;
import ect.emessager.main.transaction.MessagingNotification;
import ect.emessager.main.ui.ConversationList;

public class CallRecordsList extends BaseContactList implements CallSelectionListener {

	/**
	 * This is 3 in the blacklist view and keeps its default of 0 otherwise; the other methods
	 * branch on it.
	 */
	int mode;
	
	private ImageButton backButton;
	private ImageButton homeButton;
	Button okButton;
	private Button cancelButton;
	private ImageButton recordsDeleteButton;
	private ImageButton dialingButton;
	AutoCompleteTextView searchEdit;
	private ImageButton searchButton;
	private ImageButton visibleBoxButton;
	ImageView allRecordsIcon, inRecordsIcon, outRecordsIcon, missedRecordsIcon;
	LinearLayout allRecordsLayout, inRecordsLayout, outRecordsLayout,missedRecordsLayout;
	LinearLayout bottomPanel;
	private LinearLayout additionalContactBar, contactTab;
	private RelativeLayout labelArea;
	
	private final int listCode = 11;
	
	/**
	 * Static, so it is shared across instances; it is set true whenever this screen runs in mode
	 * 3.
	 */
	static boolean blacklistMode = false;
	
	/**
	 * Box type 0 shows the message-box image, and any other value shows the private-box image.
	 */
	private void updateVisibleBoxBackground() {
		if (ConversationList.getBoxType() == 0) {
			visibleBoxButton.setBackgroundResource(R.drawable.btn_message_box);
		}else {
			visibleBoxButton.setBackgroundResource(R.drawable.btn_private_box);
		}
	}
	
	@Override
	public void refresh() {
		// Posting RefreshRunnable through runOnUiThread lets callers ask for a refresh from any
		// thread.
		runOnUiThread(new RefreshRunnable(this));
	}
	
	@Override
	public void setBottomPanelVisible(boolean visible) {
		if (visible) {
			bottomPanel.setVisibility(View.VISIBLE);
		}else {
			bottomPanel.setVisibility(View.GONE);
		}
		
		if(mode == 3){
			okButton.setText(this.getResources().getString(R.string.string_delete));
			blacklistMode = true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_records_list);

		contactTab = (LinearLayout)findViewById(R.id.lin_contact_tab);
		additionalContactBar = (LinearLayout)findViewById(R.id.additionalBTN_contact);
		labelArea = (RelativeLayout)findViewById(R.id.call_log_lable_area);
		backButton = (ImageButton) findViewById(R.id.return_back);
		backButton.setOnClickListener(new BackButtonListener(this));
		
		// Focusable items let the buttons inside each row take clicks, and CHOICE_MODE_MULTIPLE
		// allows several rows to be checked.
		getListView().setItemsCanFocus(true);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		Intent intent = getIntent();
		// The null check comes first because a launching intent may carry no action.
		if (intent.getAction() != null && intent.getAction().equals("call_action_open_blacklist"))
		{
			loadCallLogByType(null, null, 3);
			
			contactTab.setVisibility(View.GONE);
			additionalContactBar.setVisibility(View.GONE);
			labelArea.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			mode = 3;
		}
		else
		{
			// The literal selection keeps only rows whose type column is not null.
			loadCallLog("type is not null ", null);
			contactTab.setVisibility(View.VISIBLE);
			findViewById(R.id.call_log_lable_area).setVisibility(View.GONE);
		}
		

		homeButton = (ImageButton)findViewById(R.id.btn_records_home);
		homeButton.setOnClickListener(new HomeButtonListener(this));
		okButton = (Button)findViewById(R.id.btn_records_ok);
		okButton.setOnClickListener(new OkButtonListener(this));
		cancelButton = (Button)findViewById(R.id.btn_records_cancle);
		cancelButton.setOnClickListener(new CancelButtonListener(this));
		recordsDeleteButton = (ImageButton)findViewById(R.id.img_records_delete);
		recordsDeleteButton.setOnClickListener(new DeleteButtonListener(this));
		dialingButton = (ImageButton)findViewById(R.id.btn_records_dialing);
		dialingButton.setOnClickListener(new DialingButtonListener(this));
		searchEdit = (AutoCompleteTextView)findViewById(R.id.records_search_edit);
		searchButton = (ImageButton)findViewById(R.id.btn_records_searching);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		visibleBoxButton = (ImageButton)findViewById(R.id.records_visiblebox);
		visibleBoxButton.setOnClickListener(new VisibleBoxButtonListener(this));
		allRecordsIcon = (ImageView)findViewById(R.id.AllRecords);
		inRecordsIcon = (ImageView)findViewById(R.id.InRecords);
		outRecordsIcon = (ImageView)findViewById(R.id.OutRecords);
		missedRecordsIcon = (ImageView)findViewById(R.id.MissedRecords);
		allRecordsLayout = (LinearLayout)findViewById(R.id.Allrecords_linearLayout);
		inRecordsLayout = (LinearLayout)findViewById(R.id.Allrecords_in_linearLayout);
		outRecordsLayout = (LinearLayout)findViewById(R.id.records_out_linearLayout);
		missedRecordsLayout = (LinearLayout)findViewById(R.id.missedrecords_linearLayout);
		// Each tab layout and each tab icon gets its own CallRecordsTabListener instance built
		// with this activity.
		allRecordsLayout.setOnClickListener(new CallRecordsTabListener(this));
		inRecordsLayout.setOnClickListener(new CallRecordsTabListener(this));
		outRecordsLayout.setOnClickListener(new CallRecordsTabListener(this));
		missedRecordsLayout.setOnClickListener(new CallRecordsTabListener(this));
		allRecordsIcon.setOnClickListener(new CallRecordsTabListener(this));
		inRecordsIcon.setOnClickListener(new CallRecordsTabListener(this));
		outRecordsIcon.setOnClickListener(new CallRecordsTabListener(this));
		missedRecordsIcon.setOnClickListener(new CallRecordsTabListener(this));
		bottomPanel = (LinearLayout)findViewById(R.id.recordsBottomPanel);
		
		getListView().setOnItemClickListener(new CallRecordItemClickListener(this));
		
		updateVisibleBoxBackground();
		
		// okButton does not exist yet when the blacklist branch sets mode, so the relabel happens
		// here, after the view lookup.
		if	(mode == 3) {
			okButton.setText(this.getResources().getString(R.string.string_delete));
			blacklistMode = true;
		}
	}

	@Override
	protected void onDestroy() {
		// The static expanded-row fields are cleared so they do not keep a view of this destroyed
		// screen.
		CallListItem.resetExpanded();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The listener is a static field shared by all rows, so it is set again on each resume,
		// and the screen resumed last receives the callbacks.
		CallListItem.setListener(this);
		if (mode == 3) {
			// In the blacklist view, resuming marks every CallLogDao record as read and refreshes
			// the blacklist notification with the current time.
			CallLogDao.markAllRead(this);
			MessagingNotification.showBlackListNotification(this, System.currentTimeMillis());
		}
		
		super.onResume();
	}
	
}
