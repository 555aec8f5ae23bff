/*
 * Shows the black-listed phone numbers in a list built from a contact-list layout, with the
 * contact tabs, extra buttons and search box hidden. The separate listener classes reach back into
 * the package-visible fields listView, bottomPanel, okButton and selectedIds. Adding a number goes
 * through a dialog whose confirm listener requeries the adapter's cursor. Deleting has three
 * steps: the delete button shows the bottom panel, item taps toggle ids in selectedIds, and the ok
 * button removes them. The cursor opened in onCreate is held in a field so onDestroy can close it.
 */
package com.ixvafen.BlackList;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import security.Setting.util.InputDialogHelper;

import java.util.ArrayList;

public class BlackListActivity extends Activity implements View.OnClickListener {

	private Button addButton, deleteButton, cancelButton;
	private LinearLayout blackListBottomPanel;
	private TextView titleView;
	private LinearLayout additionalPanel;
	private ImageButton backButton;
	private LinearLayout searchBox;
	ListView listView;
	LinearLayout bottomPanel;
	/**
	 * The adapter reads this list while binding, and the item-click and delete-confirm listeners
	 * change it; every access synchronizes on the list itself.
	 */
	ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * The long is boxed to Long, and contains compares by value. A caller that already holds the
	 * lock, such as the item-click listener, re-enters it without blocking because Java monitors
	 * are reentrant.
	 */
	final boolean isSelected(long numberId) { 
		synchronized (selectedIds) {
			return selectedIds.contains(numberId);
		}
	}
	
	private int contactType;
	private Cursor blackListCursor;

	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.contactautocompletelist_noemail);
		
		// Falls back to 1 when the launching intent carries no such extra.
		contactType = getIntent().getIntExtra("common_contact_type", 1);
		
		// The shared layout also serves contact screens, so the contact tabs are hidden and the
		// private-contact header is shown to hold the title and back button.
		findViewById(R.id.lin_contact_tab).setVisibility(View.GONE);
		findViewById(R.id.Private_contact_tab).setVisibility(View.GONE);
		findViewById(R.id.PrivateContactLay).setVisibility(View.VISIBLE);
		
		titleView= (TextView)findViewById(R.id.PContactBoxes);
		titleView.setText(R.string.black_contact_list);
		
		backButton = (ImageButton)findViewById(R.id.return_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BlackListCloseListener(this));

		listView = (ListView)findViewById(R.id.userlist);
		// The adapter is created with autoRequery true, and listeners requery this same cursor
		// after adding or deleting so the list refreshes.
		blackListCursor = BlackListManager.queryBlackList(this);
		BlackListAdapter adaper = new BlackListAdapter(this, this, blackListCursor, true);
		listView.setAdapter(adaper);
		
		bottomPanel = (LinearLayout)findViewById(R.id.contactBottomPanel);
		// The field is declared further down the class; BlackListDeleteListener relabels this
		// button before the bottom panel is used for deletion.
		okButton = (Button)findViewById(R.id.btn_contact_ok);
		okButton.setOnClickListener(new BlackListDeleteConfirmListener(this));
        cancelButton= (Button)findViewById(R.id.btn_contact_cancle);
        cancelButton.setOnClickListener(new BlackListCancelListener(this));
        
		deleteButton = (Button)findViewById(R.id.btn_black_contact_delete);
		deleteButton.setOnClickListener(new BlackListDeleteListener(this));
		
		listView.setOnItemClickListener(new BlackListItemClickListener(this));
		
		additionalPanel = (LinearLayout)findViewById(R.id.additionalBTN_contact);
		additionalPanel.setVisibility(View.GONE);
		
		blackListBottomPanel = (LinearLayout)findViewById(R.id.BlackListBottomPanel);
		blackListBottomPanel.setVisibility(View.VISIBLE);
		
		addButton = (Button)findViewById(R.id.btn_black_contact_add);
		// The add button is the only view that routes to this activity's own onClick.
		addButton.setOnClickListener(this);
		
		searchBox =(LinearLayout)findViewById(R.id.ll_searchbox);
		searchBox.setVisibility(View.GONE);
	}
	
	Button okButton;
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_black_contact_add:
			// The helper is a shared instance, and it is passed to the confirm listener, which
			// reads the typed number back through getSecondText.
			InputDialogHelper mInputDialogHelper = InputDialogHelper.getInstance();
			LinearLayout dialogView = mInputDialogHelper.createLayout(this);
			mInputDialogHelper.getNumberInput().setBackgroundResource(R.drawable.edt_send_command);
			
			EditText blackNumberInput = mInputDialogHelper.getSecondInput();
			blackNumberInput.setBackgroundResource(R.drawable.edt_send_command);
			// Only the second input stays visible, and it accepts digits only, so the dialog asks
			// for one phone number.
			blackNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			blackNumberInput.setHint("");
			
			mInputDialogHelper.getMessageView().setVisibility(View.GONE);
			mInputDialogHelper.setNumberInputVisibility(View.GONE);
			mInputDialogHelper.setSecondVisibility(View.VISIBLE);
			
            CustomDialogBuilder addDialog = new CustomDialogBuilder(this);
			addDialog.setView(dialogView)
								.setTitle(getResources().getString(R.string.add_black_list_title))
								.setPositiveButton(getResources().getString(R.string.ok), new BlackListAddConfirmListener(this,mInputDialogHelper))
								.setNegativeButton(getResources().getString(R.string.cancel), new BlackListAddCancelListener(this))
								.create().show();
			break;
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where the query in onCreate returned no cursor.
		if (blackListCursor != null) {
			blackListCursor.close();
		}
		super.onDestroy();
	}

}//end BlackListActivity
