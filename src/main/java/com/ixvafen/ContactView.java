/*
 * Shows one of three contact lists, chosen by the static listType (0 or 1 private, 2 black, 4
 * white), and lets the user add or remove entries. onCreate builds a ContactManager, resets the
 * selection state and calls initViews. initViews loads all three lists, points currentList at the
 * chosen one and binds it to the ListView. The lists, selections and listType are static, so the
 * static helpers createAdapter and getSelectedNumbers work without an instance and see whatever
 * the latest onCreate or result left. Context-menu actions and activity results change currentList
 * and then call refreshList to rebind.
 */
package com.ixvafen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.ContactObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactView extends ECTActivity
		implements View.OnCreateContextMenuListener,View.OnTouchListener,ContactObserver{


    /**
     * Filled by loadLists. currentList is the same object as one of them, set by setListType, so
     * adding to or removing from currentList changes that list too.
     */
    static ArrayList<Map<String, Object>> privateList;
    static ArrayList<Map<String, Object>> blackList;
    static ArrayList<Map<String, Object>> whiteList;
    static ArrayList<Map<String, Object>> currentList;
    LinearLayout privateUserLayout;
    LinearLayout blackUserLayout;
    LinearLayout whiteUserLayout;
    ImageView privateUserIcon;
    ImageView blackUserIcon;
    ImageView whiteUserIcon;
    TextView privateUserText;
    TextView blackUserText;
    TextView whiteUserText;
    /**
     * Key that a 110 result in onActivityResult uses for idToNumbers and selectedIds; it starts at
     * -1.
     */
    static int pendingIndex = -1;
    /**
     * Replaced in each onCreate; onContextItemSelected uses it to change a contact's status.
     */
    static ContactManager contactManager = null;
	/**
	 * 0 and 1 select the private list, 2 the black list and 4 the white list. onCreate resets this
	 * to 2 unless the screen is a tab's content, whose tab host sets it before.
	 */
	static int listType = 1;
    private Button okButton;
    private Button cancelButton;
    private LinearLayout bottomPanel;
    ListView userList;
    EditText numberInput;
    private Handler uiHandler = new Handler();
    /**
     * Selected contact keys and the numbers picked for each. Both are recreated empty in each
     * onCreate, and getSelectedNumbers merges them.
     */
    static ArrayList<Integer> selectedIds;
    static Map<Integer, ArrayList<String>> idToNumbers;

	/**
	 * Returns null while currentList is unset. Type 0 gets a multiple-choice row showing only the
	 * text; any other type gets a row with text plus an icon bound from the photo_id key.
	 */
	public static SimpleAdapter createAdapter(Context context) {
		if (null != currentList) {
			if (0 == listType) {
				SimpleAdapter checkedAdapter = new SimpleAdapter(
						context,
						currentList,
						android.R.layout.simple_list_item_multiple_choice,
						new String[] { "contact_showtext" },
						new int[] { android.R.id.text1 });
				return checkedAdapter;
			} else {
				SimpleAdapter simpleAdapter = new SimpleAdapter(
						context,
						currentList,
						android.R.layout.activity_list_item,
						new String[] { "contact_showtext",
								"photo_id" }, new int[] { android.R.id.text1,
								android.R.id.icon });
				return simpleAdapter;
			}
		}
		return null;
	}

	/**
	 * Same text-and-icon binding as the non-checkable branch of createAdapter, but over the given
	 * list with this activity as context.
	 */
	private SimpleAdapter buildAdapter(ArrayList<Map<String, Object>> theList) {
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				theList,
				android.R.layout.activity_list_item,
				new String[] { "contact_showtext", "photo_id" },
				new int[] { android.R.id.text1, android.R.id.icon });
		return adapter;
	}

	// 0 and 1 show the private list, 2 the black list, 4 the white list
	public static void setListType(int type) {
		listType = type;
		if (listType == 1 || listType == 0) {
			currentList = privateList;
		} else if (listType == 2) {
			currentList = blackList;
		} else if (listType == 4) {
			currentList = whiteList;
		} else {
			// An unknown type only logs, so currentList keeps pointing at the list chosen before,
			// while listType holds the unknown value.
			Log.v("Wrong List Type", "Wrong List Type");
		}
	}
	
    /**
     * Returns null, not an empty list, when currentList is empty, even if ids are selected.
     * Otherwise it walks selectedIds in order and appends each number not yet present, compared
     * with TextUtils.equals. Shared numbers therefore appear once, in first-seen order: id 3 with
     * [a, b] and id 5 with [b, c] give [a, b, c].
     */
    public static ArrayList<String> getSelectedNumbers() {
    	ArrayList<String> ret = null;
    	if (currentList.size() == 0) {
    		return ret;
    	}
    	ret = new ArrayList<String>();
    	for (int i=0; i<selectedIds.size(); i++) {
    		Integer id = selectedIds.get(i);
    		ArrayList<String> tmp = idToNumbers.get(id);
    		for (int j=0; j<tmp.size(); j++) {
    			boolean exist = false;
    			for (int k=0; k<ret.size(); k++) {
    				if (TextUtils.equals(ret.get(k), tmp.get(j))) {
    					exist= true;
    					break;
    				}
    			}
    			if (!exist) {
    				ret.add(tmp.get(j));
    			}
    		}
    	}
    	
    	return ret;
    }
    


	/**
	 * Replaces all three static lists but leaves currentList on the old object, so setListType
	 * must run afterwards to repoint it, as initViews does.
	 */
	final void loadLists() {
		privateList = ContactManager.getOnlineContacts();
		blackList = ContactManager.getFavourContacts();
		whiteList = ContactManager.getOfflineContacts();
	}

	/**
	 * Rebinds the ListView to a new adapter over the list for listType. Unlike initViews, it also
	 * binds an empty list, so a list emptied by a removal redraws as empty. Type 0 matches no case
	 * and leaves the adapter as it was.
	 */
	final void refreshList() {
		switch (listType) {
		case 1:
			if (null != privateList) {
				SimpleAdapter adapter = buildAdapter(privateList);
		        userList.setAdapter(adapter);
			} else {
				Log.v("private list null", "private list null");
			}
			break;
		case 2:
			if (null != blackList) {
				SimpleAdapter adapter = buildAdapter(blackList);
		        userList.setAdapter(adapter);
			} else {
				Log.v("black list null", "black list null");
			}
			break;
		case 4:
			if (null != whiteList) {
				SimpleAdapter adapter = buildAdapter(whiteList);
		        userList.setAdapter(adapter);
			} else {
				Log.v("white list null", "white list null");
			}
			break;
            default:
			break;
		}
	}
	
	/**
	 * Changes then arrive through onStateChanged; onResume calls this each time the screen
	 * resumes.
	 */
	public void registerObserver() {
		ContactManager.addObserver(this);
	}
	
	public void initViews() {
		loadLists();
		setListType(listType);
		// Views, buttons and listeners are wired only when all three lists came back non-null;
		// otherwise only a log line is written.
		if(null != privateList && null != blackList && null != whiteList) {
			//设置的显示
	        userList = (ListView)findViewById(R.id.userlist);
	        okButton = (Button)this.findViewById(R.id.btn_contact_ok);
	        cancelButton = (Button)this.findViewById(R.id.btn_contact_cancle);
	        View.OnClickListener okListener = new OkClickListener(this);
	        okButton.setOnClickListener(okListener);
	        View.OnClickListener cancelListener = new CancelClickListener(this);
	        cancelButton.setOnClickListener(cancelListener);
	        // An empty chosen list is left unbound here, so the ListView shows nothing until
	        // refreshList binds it.
	        switch (listType) {
			case 1:
				if (privateList.size() != 0) {
					SimpleAdapter tmp = buildAdapter(privateList);
			        userList.setAdapter(tmp);
				} else {
					Log.v("private list null", "private list null");
				}
				break;
			case 2:
				if (blackList.size() != 0) {
					SimpleAdapter tmp = buildAdapter(blackList);
			        userList.setAdapter(tmp);
				} else {
					Log.v("black list null", "black list null");
				}
				break;
			case 4:
				if (whiteList.size() != 0) {
					SimpleAdapter tmp = buildAdapter(whiteList);
			        userList.setAdapter(tmp);
				} else {
					Log.v("white list null", "white list null");
				}
				break;
            default:
			break;
			}
	        AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	        userList.setOnItemClickListener(itemClickListener);
	        userList.setOnCreateContextMenuListener(this);
		} else {
			Log.v("Error get private", "Error get private");
		}
	}
	
	/**
	 * uiHandler was created with the activity, so ListChangedRunnable runs on the main thread
	 * whichever thread reports the status.
	 */
	@Override
	public void onStateChanged(int status) {
		uiHandler.post(new ListChangedRunnable(this, status));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
	    // Menu info of another type is logged and the method returns false, leaving the event
	    // unhandled.
	    try {
	    	info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    } catch (ClassCastException e) {
	        Log.e("1", "bad menuInfo", e);
	        return false;
	    }
	    final int position = info.position;
		switch (item.getItemId()) {
		// Item 1 opens ContactTabControl on tab 0; its numbers come back as result code 111 in
		// onActivityResult.
		case 1: {
	        Intent i = new Intent();
	        ContactTabControl.setTabType(0);
	        i.setClass(this, ContactTabControl.class);
	        this.startActivityForResult(i, 111);
			break;
		}
		// Item 2 sets the row's contact status in ContactManager for the current listType, keyed
		// by the row's _id. It then drops the row from currentList, and so from the static list
		// behind it, and rebinds.
		case 2: {			
			final Map<String, Object> temp = currentList.get(position);
		     contactManager.setContactStatus(listType, Integer.parseInt(temp.get("_id").toString()));
		     currentList.remove(temp);
			this.refreshList();
			break;
		}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.black_white_list);
		bottomPanel = (LinearLayout)findViewById(R.id.contactBottomPanel);
		// Forced to 2 when not a tab's content, so the black list is shown on open and the bottom
		// panel hidden; in a tab the type set by the tab host stands.
		if (getParent() == null) listType = 2;
		// The bottom panel stays visible for any type other than 1, 2 and 4, such as the checkable
		// type 0.
		if (listType == 1 
				|| listType == 2 
				|| listType == 4) {
			bottomPanel.setVisibility(View.GONE);
		} else {
			bottomPanel.setVisibility(View.VISIBLE);
		}
		// Each creation replaces the shared ContactManager and empties the selection state, so
		// picks made under an earlier instance are dropped.
		contactManager = new ContactManager();
		contactManager.refreshData();
		selectedIds = new ArrayList<Integer>();
		idToNumbers = new HashMap<Integer, ArrayList<String>>();
		privateUserLayout = (LinearLayout)findViewById(R.id.PrivateUser_linearLayout);
		blackUserLayout = (LinearLayout)findViewById(R.id.BlackUser_linearLayout);
		whiteUserLayout = (LinearLayout)findViewById(R.id.WhiteUser_linearLayout);
		// Each header layout gets its own TabClickListener bound to this activity.
		privateUserLayout.setOnClickListener(new TabClickListener(this));
		blackUserLayout.setOnClickListener(new TabClickListener(this));
		whiteUserLayout.setOnClickListener(new TabClickListener(this));
		privateUserIcon = (ImageView)findViewById(R.id.PrivateUser);
		blackUserIcon = (ImageView)findViewById(R.id.BlackUser);
		whiteUserIcon = (ImageView)findViewById(R.id.WhiteUser);
		privateUserText = (TextView)findViewById(R.id.PrivateUser_Text);
		blackUserText = (TextView)findViewById(R.id.BlackUser_Text);
		whiteUserText = (TextView)findViewById(R.id.WhiteUser_Text);
		// initViews runs last because it needs the content view set and listType settled above.
		initViews();
	}

	/**
	 * Item ids 1 and 2 are the cases onContextItemSelected handles.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.Contact_Menu);
		menu.add(0, 1, 0, R.string.Add_from_system_contact);
		menu.add(0, 2, 0, R.string.delete_contact);

	}

	/**
	 * Item 0 shows the add dialog with AddPositiveListener and AddNegativeListener, and keeps the
	 * dialog's number field in numberInput, looked up after show(). Items 0 and 1 return false;
	 * any other id returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View privateAddView = layoutInflater.inflate(R.layout.private_add_dialog, null);
            AlertDialog AddDialog = new AlertDialog.Builder(this).setTitle(R.string.AddBlacklist)
                .setPositiveButton(R.string.AddBlackList_Confirm, new AddPositiveListener(this))
                .setNegativeButton(this.getResources().getString(R.string.AddBlackList_Cancel), new AddNegativeListener(this))
                .setView(privateAddView)
                .show();
            numberInput = (EditText)AddDialog.findViewById(R.id.private_number_text);
			break;
		case 1:
			break;
		default:
			return true;
		}
		return false;
	}

	/**
	 * The menu is cleared and rebuilt each time it opens; the add and delete items appear for
	 * every listType except 8.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if(listType!=8){
			menu.add(0, 0, 0, R.string.private_list_add).setIcon(17301942);
	        menu.add(0, 1, 0, R.string.private_list_delete).setIcon(17301942);
		}
		return true;
	}

	/**
	 * PhoneNumberList answers 110 with the numbers picked for the contact at pendingIndex;
	 * ContactTabControl answers 111 with the numbers picked for the list shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart by resultCode, not requestCode.
		if (resultCode == 110) {
			// A repeat for the same key replaces its numbers but adds the key to selectedIds
			// again; getSelectedNumbers' de-duplication keeps the merged numbers unique.
			idToNumbers.put(pendingIndex, data.getStringArrayListExtra("phonelist"));
			selectedIds.add(Integer.valueOf(pendingIndex));
		} else if (resultCode == 111) {
			// The numbers picked in ContactTabControl join the list shown, as one typed in the add dialog.
			for (String number : data.getStringArrayListExtra("totalnum")) {
				// Numbers for which ContactManager returns no entry are skipped.
				Map<String, Object> user = ContactManager.getContactInfo(this, number, listType);
				if (null != user) {
					currentList.add(user);
				}
			}
			// One rebind after all additions.
			refreshList();
		}
	}

	/**
	 * Registers as a ContactManager observer each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerObserver();
	}

	/**
	 * Returning false lets the touch go on to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
