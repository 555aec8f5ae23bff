/*
 * Renders one call-log row and handles every click inside it: a relative time or date, a direction
 * arrow, a selection checkbox and a drop-down box of action buttons. bind fills the row from a
 * ContactCallInfo and syncs its checkbox with CallSelectionManager. It then picks the normal box
 * or the secure box by ConversationList.getBoxType(). Two static fields shared by all rows track
 * the one expanded row by call id, so the state survives list recycling. A static
 * CallSelectionListener receives selection-count changes and refresh requests. onFinishInflate
 * must run before bind, because bind uses the views it caches.
 */
package com.ixvafen;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;
import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.contact.ContactCallInfo;
import com.ixvafen.contact.ContactEditActivity;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Call log list item with an expandable row of actions.
 */
public class CallListItem extends LinearLayout implements View.OnClickListener{
    
	/**
	 * Set by bind and read by every click action in onClick.
	 */
	ContactCallInfo contact;
	private TextView nameView;
	private TextView numberView;
	private TextView phoneAreaView;
	private TextView dateView;
	private CheckBox checkBox;
	private RelativeLayout callblockLayout;
	private LinearLayout middleLayout;
	private ImageView arrowView, dropArrow;
	private LinearLayout dropListFirst;
	private LinearLayout secureDropListBox;
	private Button deleteButton;
	private Button addButton;
	private Button callButton;
	private Button privateCallButton;
	private Button transformButton;
	private Button privateDeleteButton;
	private Button privateMsgButton;
	private Button blacklistButton;
	/**
	 * Set by setCallType; the value 3 makes the expand/collapse clicks in onClick do nothing.
	 */
	private int callType;

	
	/**
	 * Shared by every row and set through setListener; null is allowed, and each use checks for
	 * it.
	 */
	static CallSelectionListener listener = null;
       
	/**
	 * expandedItem is the view currently showing the open row, and expandedItemId is that row's
	 * call id, with -1 meaning no row is open.
	 */
	private static CallListItem expandedItem;
	private static long expandedItemId;
	/**
	 * 1440 minutes; at or past this age a call shows a formatted date instead of a relative time.
	 */
	final int minutesPerDay = 24*60;
	
    public CallListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Clearing both fields drops the reference to a view of a closed screen, and bind then opens
     * no row.
     */
    public static void resetExpanded() {
    	expandedItem = null;
    	expandedItemId = -1;
    }
    
    public static void setListener(CallSelectionListener l) {
    	listener = l;
    }
	
	public void setCallType(int type) {
		this.callType = type;
	}
	
    public void bind(final ContactCallInfo contact) {
		this.contact = contact;
		String dateString = "";
		long t = contact.getDate();
		Date date = new Date();
		// This holds whole minutes since the call. A call 45 minutes ago gives "45" followed by
		// min_ago_tip. A call 90 minutes ago gives 90/60 = 1, so "1" followed by hours_ago_tip. A
		// call 1500 minutes ago passes 1440 and is formatted with date_format_string. A call dated
		// in the future gives a negative value and lands in the first branch.
		long secondInterval = (date.getTime() - t) / (60*1000);
		if(secondInterval < 60){
			dateString = String.valueOf(secondInterval)+this.getResources().getString(R.string.min_ago_tip);
		}else if(secondInterval >= 60 && secondInterval < minutesPerDay){
			dateString = String.valueOf(secondInterval/60) + this.getResources().getString(R.string.hours_ago_tip);
		}else if(secondInterval >= minutesPerDay){
			SimpleDateFormat sdf = new SimpleDateFormat(this.getResources().getString(R.string.date_format_string));
			Date confirmdate = new Date(t);
			dateString = sdf.format(confirmdate);
		}
		
		dateView.setText(dateString);
		nameView.setText(contact.getName());
		numberView.setText(contact.getNumber());
		// Types 1, 2 and 3 choose the incoming, outgoing and missed arrows; any other type leaves
		// the arrow background as it was.
		int ct = contact.getType();
		if (1 == ct)
		{
			arrowView.setBackgroundResource(R.drawable.call_in_arrow);
		}
		else if (2 == ct)
		{
			arrowView.setBackgroundResource(R.drawable.call_out_arrow);
		}
		else if (3 == ct)
		{
			arrowView.setBackgroundResource(R.drawable.missed_call_arrow);
		}

		// The checkbox state is read from CallSelectionManager on every bind, so a recycled view
		// shows this contact's selection rather than the previous row's.
		if (CallSelectionManager.getInstance().isSelected(contact)) {
			checkBox.setChecked(true);
		}else {
			checkBox.setChecked(false);
		}
		
		blacklistButton = (Button) findViewById(R.id.calllog_add_blacklist);
		blacklistButton.setOnClickListener(this);
		privateCallButton = (Button) findViewById(R.id.PrivateListCall);
		privateCallButton.setOnClickListener(this);
		privateDeleteButton = (Button) findViewById(R.id.PrivateListDelete);
		privateDeleteButton.setOnClickListener(this);
		privateMsgButton = (Button) findViewById(R.id.PrivateListMsg);
		privateMsgButton.setOnClickListener(this);
		
		callButton = (Button) findViewById(R.id.contact_droplist_call);
		callButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.droplist_delete);
		deleteButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.droplist_add);
		// The layout may lack droplist_add. When it exists, the button is hidden if the number
		// resolves to a ContactInfo with a positive person id, that is, a number already saved as
		// a contact.
		if(null != addButton){
			addButton.setOnClickListener(this);

	    	ContactInfo cInfo = ContactInfo.get(this.contact.getNumber(), false);
	    	long personId = cInfo.getPersonId();
	    	if(personId > 0){
	    		addButton.setVisibility(View.GONE);
	    	}else{
	    		addButton.setVisibility(View.VISIBLE);
	    	}
		}
		transformButton = (Button) findViewById(R.id.droplist_transfrom);
		transformButton.setOnClickListener(this);
		// Views are recycled, so the expanded reference follows the id. When this view now shows
		// the open call it becomes expandedItem. When it was expandedItem but now shows another
		// call, the reference is cleared so a later collapse does not hit the wrong row.
		if(contact.getId() == expandedItemId){
			expandedItem = this;
		}else if(expandedItem == this){
			expandedItem = null;
		}
		
		// Box type 0 uses drop_list_first, and any other value uses secure_call_drop_list_mbox.
		// Only the box for the current mode is shown or hidden here.
		if(ConversationList.getBoxType() == 0){
	    	if(contact.getId() == expandedItemId){
	    		findViewById(R.id.drop_list_first).setVisibility(View.VISIBLE);
	    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
	    	}else {
				findViewById(R.id.drop_list_first).setVisibility(View.GONE);
	    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
	    	}
		}else{
			if(contact.getId() == expandedItemId){
				findViewById(R.id.secure_call_drop_list_mbox).setVisibility(View.VISIBLE);
	    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
	    	}else {
				findViewById(R.id.secure_call_drop_list_mbox).setVisibility(View.GONE);
	    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
	    	}
		}
    }
    
    /**
     * This sets both drop boxes and the arrow to the same visibility. It also replaces the click
     * listener that onFinishInflate put on blockBtn with a CallItemClickListener for this row.
     */
    public void setExpandVisibility(int visibility) {
    	dropListFirst.setVisibility(visibility);
    	secureDropListBox.setVisibility(visibility);
    	dropArrow.setVisibility(visibility);
    	callblockLayout.setOnClickListener(new CallItemClickListener(this));
    }
    
    /**
     * onClick calls this on the previously expanded row to collapse it. The arrow image changes
     * only for GONE or VISIBLE; INVISIBLE leaves the arrow as it was.
     */
    public void setDropListVisibility(int visibility){
    	if(visibility == View.GONE){
    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
    	}else if(visibility == View.VISIBLE){
    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
    	}
    	if(ConversationList.getBoxType() == 0){
    		findViewById(R.id.drop_list_first).setVisibility(visibility);
    	}else{
    		findViewById(R.id.secure_call_drop_list_mbox).setVisibility(visibility);
    	}
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.PrivateListCall:
			case R.id.contact_avatar:
			// The three call entry points open a yes/no dialog. Yes goes to DialCallListener2 and
			// no goes to CallItemDismissListener, both built with this row.
			case R.id.contact_droplist_call: {
				CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
				String callMsg = String.format(getResources().getString(R.string.if_call_contact), contact.getName());
				builder.setTitle(getResources().getString(R.string.tips_call_button))
					.setMessage(callMsg)
					   .setNegativeButton(getResources().getString(R.string.no_3), new CallItemDismissListener(this));
				builder.setPositiveButton(getResources().getString(R.string.yes_3), new DialCallListener2(this))
					   .create().show();
				}
				break;
			case R.id.contact_choice:
				// This toggles the contact in CallSelectionManager and updates the checkbox to
				// match. The listener then shows the bottom panel exactly while at least one call
				// is selected.
				if (CallSelectionManager.getInstance().isSelected(contact)) {
					checkBox.setChecked(false);
					CallSelectionManager.getInstance().deselect(contact);
				}else {
					checkBox.setChecked(true);
					CallSelectionManager.getInstance().select(contact);
				}
				if (listener != null) {
					listener.setBottomPanelVisible(CallSelectionManager.getInstance().getSelectedCount() > 0);
				}
				break;
			case R.id.drop_list_click:
			case R.id.middleBtn:
				if(callType != 3) {//非黑名单列表状态下
					if(ConversationList.getBoxType() == 0){
						if(findViewById(R.id.drop_list_first).getVisibility() == View.GONE){
							
							AnimationSet animationSet = new AnimationSet(true); 
							// The scale runs Y from 0 to 1 with X fixed at 1, over 500 ms, so the
							// box grows downward into place. It is started just before the box is
							// made visible.
							ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,0,1);
							scaleAnimation.setDuration(500);
							animationSet.addAnimation(scaleAnimation);
							findViewById(R.id.drop_list_first).startAnimation(animationSet);
							
							findViewById(R.id.drop_list_first).setVisibility(View.VISIBLE);
				    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
				    		
				    		// The previously open row is collapsed before this row becomes
				    		// expandedItem, so opening one row closes the other.
				    		if(expandedItem != null) {
				    			expandedItem.setDropListVisibility(View.GONE);
				    		}
				    		expandedItem = this;
				    		expandedItemId = contact.getId();
						}else{
							findViewById(R.id.drop_list_first).setVisibility(View.GONE);
				    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
				    		// Collapsing this row sets the id to -1, so bind will not reopen it
				    		// when the view is recycled.
				    		expandedItemId = -1;
				    		expandedItem = null;
						}
					}else{
						if(findViewById(R.id.secure_call_drop_list_mbox).getVisibility() == View.GONE){
							
							AnimationSet animationSet = new AnimationSet(true); 
							ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,0,1);
							scaleAnimation.setDuration(500);
							animationSet.addAnimation(scaleAnimation);
							findViewById(R.id.secure_call_drop_list_mbox).startAnimation(animationSet);
							
							findViewById(R.id.secure_call_drop_list_mbox).setVisibility(View.VISIBLE);
				    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);

				    		if(expandedItem != null) {
				    			expandedItem.setDropListVisibility(View.GONE);
				    		}
				    		expandedItem = this;
				    		expandedItemId = contact.getId();
						}else{
							findViewById(R.id.secure_call_drop_list_mbox).setVisibility(View.GONE);
				    		dropArrow.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
				    		expandedItemId = -1;
				    		expandedItem = null;
						}
					}
				}
				break;
			case R.id.droplist_delete:
				// The call is deleted from the system call log by its _ID. This branch does not
				// notify the listener or refresh the list.
				mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = " + contact.getId(), null);
				break;
				
			case R.id.droplist_add:
				Intent intent = new Intent();
				// ContactEditActivity opens with the call's number in the "phone" extra, started
				// in a new task from this view's context.
				intent.setClass(mContext, ContactEditActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("phone", contact.getNumber());
				mContext.startActivity(intent);
				break;
			case R.id.droplist_transfrom: {
				CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
				builder.setTitle(this.getResources().getString(R.string.show_action));
				builder.setMessage(this.getResources().getString(R.string.callhistory_transform_tips));
				builder.setPositiveButton(getResources().getString(R.string.yes_3), new CallHistoryTransformListener(this));
				builder.setNegativeButton(this.getResources().getString(R.string.no_3), new CallItemDismissListener(this));
				// Any exception thrown while showing the dialog is caught, and the click then has
				// no visible effect.
				try{
					builder.show();
				}catch(Exception e){
					
				}
				}
				break;
			case R.id.calllog_add_blacklist: {
					// The success toast appears only when BlackListManager returns a positive id
					// for the added number.
					long cid = BlackListManager.addPhoneNumber(mContext, contact.getNumber());
					if(cid > 0){
						Toast msgToast = new Toast(mContext);
						msgToast.makeText(mContext, getResources().getString(R.string.add_black_list_seccess), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.PrivateListDelete: {
				// The call is deleted from CallLogDatabase, then the listener is asked to reload
				// the list, since this view cannot rebuild the cursor itself.
				CallLogDatabase.deleteCall(mContext, contact.getId());
				if(listener != null){
					listener.refresh();
				}
			} break;
			case R.id.PrivateListMsg: {
				// The compose screen opens with thread id 0 and the call's number in the "toWhom"
				// extra.
				Intent msgIntent = ComposeMessageActivity.createIntent(mContext, 0L);
				msgIntent.putExtra("toWhom", contact.getNumber());
				mContext.startActivity(msgIntent);
			} break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		phoneAreaView = (TextView)findViewById(R.id.phoneArea);
		phoneAreaView.setVisibility(View.GONE);
		
		nameView = (TextView)findViewById(R.id.name);
		arrowView = (ImageView)findViewById(R.id.CallinArrow);
		numberView = (TextView)findViewById(R.id.contact_number);	
		dateView = (TextView)findViewById(R.id.call_date);
		callblockLayout = (RelativeLayout)findViewById(R.id.blockBtn);
		
		dropArrow = (ImageView)findViewById(R.id.drop_list_click);
		dropArrow.setOnClickListener(this);
		callblockLayout.setOnClickListener(this);
		
		checkBox = (CheckBox)findViewById(R.id.contact_choice);
		checkBox.setOnClickListener(this);
		checkBox.setChecked(false);
				
		middleLayout = (LinearLayout)findViewById(R.id.middleBtn);
		middleLayout.setOnClickListener(this);

		dropListFirst = (LinearLayout)findViewById(R.id.drop_list_first);
		secureDropListBox = (LinearLayout)findViewById(R.id.secure_call_drop_list_mbox);
		
		final QuickContactBadge badge = (QuickContactBadge) findViewById(R.id.contact_avatar);
		if (badge != null) {
			badge.setOnClickListener(this);
		}
	}
	
}
