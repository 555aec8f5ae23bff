/*
 * Shows one contact as a list row with an expandable drop list of actions. onFinishInflate must
 * run before bindContact: it looks up the child views and attaches click listeners, each of which
 * receives this item. bindContact then fills in the texts, the check state, the per-contact
 * listeners and, through updateAvatar, the avatar and indicators. The static currentItem marks the
 * expanded row, so its drop list stays open when a recycled view is rebound. Two static drawables
 * are shared by all rows, and the static sendSms helper sends a text to one or more
 * comma-separated numbers.
 */
package com.ixvafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.transaction.MessageSender;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.chat.ImManager;

import security.Setting.Activity.ChoiceAvatar;

public class ContactListItem extends RelativeLayout implements Cloneable {
	String tag = "ContactListItem";
	private TextView contactNumber;
	public CheckBox contactChoice;
	ContactInfo contactInfo;

	/**
	 * Shared by every row. They are loaded once by the first constructor call and stay null until
	 * then; getContactPicture and getDefaultPicture hand them out.
	 */
	private static Drawable contactPicture;
	private static Drawable defaultPicture;

	private Button setCodeButton;

	private TextView nameView;
	private QuickContactBadge contactAvatar;
	private ImageView userIndicator;
	private ImageView onlineIndicator;
	private Button callButton;

	private Button deleteButton;

	private Button privateDeleteButton;
	private RelativeLayout blockLayout;
	boolean expanded;

	ImageView dropListClick;
	LinearLayout dropListFirst;
	private Button addBoxButton;
	private Button inviteButton;
	private Button addRecordButton;
	private Button addBlacklistButton;
	private Button secureCallButton;
	private Button mcallButton;
	private Button secureEditButton;
	private Button addUsuallyButton;
	private Button detailsButton;
	/**
	 * The row whose drop list is open. bindContact compares its number info with the bound
	 * contact's to decide whether to keep the list expanded; resetCurrent and clearCurrent both
	 * set it back to null.
	 */
	static ContactListItem currentItem;

	/**
	 * Set to true by hideDropList and never reset here.
	 */
	boolean hidden = false;
	/**
	 * Set by the save-contact answer before a move into the private box; when true the system
	 * contact's phones are deleted after the move.
	 */
	boolean keepOriginal;

	public ContactListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The null checks make the resource lookups happen only for the first item created; later
		// items reuse the same drawables.
		if (contactPicture == null)
			contactPicture = context.getResources().getDrawable(
					R.drawable.ic_contact_picture);

		if (defaultPicture == null)
			defaultPicture = context.getResources().getDrawable(
					R.drawable.e_contact);
	}

	public static void resetCurrent() {
		currentItem = null;
	}

	LinearLayout dropListMbox;

	/**
	 * Picks the avatar and indicators by contact id. Id -1 gets the e_contact picture, with the
	 * user indicator shown unless the assistant is hidden. Id -2 gets the avatar resource chosen
	 * by ChoiceAvatar. Any other id gets the shared contact picture, and only when XMPP is enabled
	 * does the local flag choose between the user indicator and the invite button.
	 */
	private void updateAvatar(Context context) {
		ContactInfo info = contactInfo;
		info.getNumberInfo();
		Drawable contactPicture = getContactPicture();
		if (info.getContactId() == -1L) {
			if (ImManager.getInstance().isAssistantHidden()) {
				onlineIndicator.setVisibility(View.GONE);
				userIndicator.setVisibility(View.GONE);
				contactAvatar.setImageDrawable(getResources().getDrawable(
						R.drawable.e_contact));
				contactAvatar.setVisibility(View.VISIBLE);
			} else {
				ImManager.getInstance().refreshConversations();
				userIndicator.setVisibility(View.VISIBLE);
				contactAvatar.setImageDrawable(getResources().getDrawable(
						R.drawable.e_contact));
				contactAvatar.setVisibility(View.VISIBLE);
			}
		} else {
			if (info.getContactId() == -2L) {
				onlineIndicator.setVisibility(View.GONE);
				userIndicator.setVisibility(View.GONE);
				contactAvatar.setImageDrawable(getResources().getDrawable(
						ChoiceAvatar.getOtherAvatarResId(mContext)));
				contactAvatar.setVisibility(View.VISIBLE);
			} else {
				if (ImManager.getInstance().isXmppEnabled()) {
					int status = 0;
					// A stale contact has its status and local flag refreshed and is then marked
					// not stale, so the next bind reads the cached isLocal and getStatus values
					// instead of refreshing again.
					if (info.isStale()) {
						status = info.refreshStatus();
						if (info.refreshLocal()) {
							userIndicator.setVisibility(View.VISIBLE);
							inviteButton.setVisibility(View.GONE);
						} else {
							userIndicator.setVisibility(View.GONE);
							inviteButton.setVisibility(View.VISIBLE);
							onlineIndicator.setVisibility(View.GONE);
						}
						info.setStale(false);
					} else {
						if (!info.isLocal()) {
							userIndicator.setVisibility(View.GONE);
							inviteButton.setVisibility(View.VISIBLE);
							onlineIndicator.setVisibility(View.GONE);
						} else {
							userIndicator.setVisibility(View.VISIBLE);
							inviteButton.setVisibility(View.GONE);
						}
						status = info.getStatus();
					}

					Telephony.Mms.isEmailAddress(info.getNumber());
					// Status 0 leaves the online indicator as the branches above left it; status
					// 1, 2 or any other value hides it.
					switch (status) {
					case 0: {
						break;
					}

					case 1: {
						onlineIndicator.setVisibility(View.GONE);
						break;
					}

					case 2: {
						onlineIndicator.setVisibility(View.GONE);
						break;
					}

					default: {
						onlineIndicator.setVisibility(View.GONE);
						break;
					}
					}
				} else {
					userIndicator.setVisibility(View.GONE);
					onlineIndicator.setVisibility(View.GONE);
				}
				// Drops any contact link left from an earlier binding of this recycled badge
				// before the shared picture is shown.
				contactAvatar.assignContactUri(null);
				contactAvatar.setImageDrawable(contactPicture);
				contactAvatar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Splits the number on commas for the sender, so "123,456" gives two destinations. More than
	 * one recipient takes the group path, which uses the existing conversation's thread or creates
	 * one via getThreadIdForAddress and loadById. A single recipient uses the existing thread or
	 * Telephony's getOrCreateThreadId. Send failures are logged under the given tag and not
	 * rethrown.
	 */
	public static void sendSms(Context context, String number, String msgText,
			String tag) {
		String[] dest = TextUtils.split(number, ",");
		RecipientList recipientlist = RecipientList.fromNumbers(number, false, false);

		Conversation conv = Conversation.findByRecipients(recipientlist);
		long threadId;
		if (recipientlist.size() > 1) {
			if (conv != null) {
				threadId = conv.getThreadId();
			} else {
				// The fully qualified name is needed because the imported Conversation is a
				// different class from the one in this package.
				threadId = com.ixvafen.Conversation.getThreadIdForAddress(context, number, 0);
				Conversation.loadById(context, threadId, true);
			}
			MessageSender sender = new MessageSender(context, dest, msgText, 3,
					threadId, false, (byte) 0, null, null, null, null);
			try {
				sender.send(threadId);
			} catch (Exception e) {
				Log.e(tag, (new StringBuilder()).append(
						"Failed to send SMS message, threadId=").append(threadId)
						.toString(), e);
			}
		} else {
			if (conv != null) {
				threadId = conv.getThreadId();
			} else
				threadId = Telephony.Threads.getOrCreateThreadId(context, number);

			MessageSender sender = new MessageSender(context, dest, msgText,
					threadId, null, null);
			try {
				sender.send(threadId);
			} catch (Exception e) {
				Log.e(tag, (new StringBuilder()).append(
						"Failed to send SMS message, threadId=").append(threadId)
						.toString(), e);
			}
		}
	}

	public static void clearCurrent() {
		currentItem = null;
	}

	/**
	 * Both buttons wrap a SaveContactClickListener for the same item and contact; only the outer
	 * No and Yes listeners differ. Any exception from show is swallowed, so the dialog may simply
	 * not appear.
	 */
	final void showSaveDialog(Context context, ContactInfo info_save) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		String value = getResources().getString(R.string.no_3);
		String value2 = getResources().getString(R.string.yes_3);
		String title_contact = getResources().getString(R.string.Contact);
		String should_save_to_address_book = getResources().getString(
				R.string.if_save_message);

		dialog.setTitle(title_contact);
		dialog.setMessage(should_save_to_address_book);
		dialog.setNegativeButton(value,
				new SaveContactNoListener(new SaveContactClickListener(this, context, info_save), context, info_save));
		dialog.setPositiveButton(value2,
				new SaveContactYesListener(new SaveContactClickListener(this, context, info_save), context, info_save));
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Moves the contact into the private box, asking first whether its messages go along:
	 * SecureMoveListener moves them too, SecureTransferListener only the contact.
	 */
	final void transferContact(Context context, ContactInfo info) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(getContext());
		dialog.setTitle(getResources().getString(R.string.show_action));
		// The contact's name fills the placeholder in the if_transform_records format string.
		dialog.setMessage(String.format(getResources().getString(R.string.if_transform_records), info.getName()));
		dialog.setPositiveButton(getResources().getString(R.string.yes_3), new SecureMoveListener(this, info, context));
		dialog.setNegativeButton(getResources().getString(R.string.no_3), new SecureTransferListener(this, info));
		dialog.show();
	}

	/**
	 * A shallow copy that shares the child views, so the drop list of the open row can be
	 * closed through it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public static Drawable getContactPicture() {
		return contactPicture;
	}

	public static Drawable getDefaultPicture() {
		return defaultPicture;
	}

	/**
	 * List mode 0 uses dropListFirst and any other mode uses dropListMbox. The arrow points down
	 * for GONE and up for VISIBLE; for INVISIBLE the arrow is left unchanged.
	 */
	public void setDropListVisibility(int visible) {
		LinearLayout dropList = ConversationList.getListMode() == 0 ? dropListFirst : dropListMbox;
		dropList.setVisibility(visible);
		if (visible == View.GONE) {
			dropListClick.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
		} else if (visible == View.VISIBLE) {
			dropListClick.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
		}
	}

	/**
	 * A null info leaves the row as it was. A non-empty phone key switches the code button's label
	 * from set to modify, and type 11 hides the details button.
	 */
	public void bindContact(final Context context, final ContactInfo info) {
		if (null != info) {
			contactInfo = info;
			contactNumber.setText(contactInfo.getShowNumber());

			String name = contactInfo.getName();
			nameView.setText(name);

			if (contactInfo.getPhoneKey() != null
					&& contactInfo.getPhoneKey().length() > 0) {
				setCodeButton.setText(getResources().getString(
						R.string.modify_phone_key));
			} else {
				setCodeButton.setText(getResources().getString(
						R.string.set_phone_key));
			}
			if (contactInfo.isSelected()) {
				contactChoice.setChecked(true);
			} else {
				contactChoice.setChecked(false);
			}

			if (contactInfo.getType() == 11) {
				if (null != detailsButton) {
					detailsButton.setVisibility(View.GONE);
				}
			} else {
				if (null != detailsButton) {
					detailsButton.setVisibility(View.VISIBLE);
				}
			}
			// These two listeners are rebuilt on each bind because they capture the contact being
			// bound, while the listeners from onFinishInflate only hold the item.
			inviteButton.setOnClickListener(new InviteClickListener(this, context, info));
			addBoxButton.setOnClickListener(new SaveContactClickListener(this, context, info));

			updateAvatar(context);

			// The drop list of the currently expanded item stays open after rebinding
			LinearLayout temp = null;
			temp = ConversationList.getListMode() == 0 ? dropListFirst : dropListMbox;
			// Matching on number info rather than on the view itself keeps the open row expanded
			// even after the list recycles views.
			if (null != currentItem && contactInfo.getNumberInfo().equals(currentItem.getContactInfo().getNumberInfo())) {
				temp.setVisibility(View.VISIBLE);
				dropListClick.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
			} else {
				dropListClick.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
				temp.setVisibility(View.GONE);
			}

			// The user's own number gets no drop-list arrow.
			if (contactInfo.getNumber().equals(ConversationList.localNumber)) {

				dropListClick.setVisibility(View.GONE);
			}

			// After binding, the arrow ends up hidden for this fixed number and the local number,
			// and visible for any other.
			if (contactInfo.getNumber().equals("+8600000000000")) {
				dropListClick.setVisibility(View.GONE);
			} else if (!contactInfo.getNumber().equals(ConversationList.localNumber)) {
				dropListClick.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setAvatar(Drawable bitmapDrawable) {
		contactAvatar.setImageDrawable(bitmapDrawable);
	}

	/**
	 * Only dropListFirst is hidden here; dropListMbox keeps whatever visibility it had.
	 */
	public void hideDropList() {
		if (null != dropListFirst) {
			dropListFirst.setVisibility(View.GONE);
		}
		if (null != dropListClick) {
			dropListClick.setVisibility(View.GONE);
		}
		hidden = true;
	}

	/**
	 * Turns the delete button into a remove-from-usual-contacts action and hides the blacklist
	 * button. It does nothing when the layout has no add-to-usually button.
	 */
	public void showRemoveUsually() {
		if (findViewById(R.id.droplist_add_to_usually) != null) {
			findViewById(R.id.droplist_add_to_usually).setVisibility(
					View.GONE);
			addBlacklistButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setText(getResources().getString(
					R.string.remove_usually_contact));
		}

	}

	public void showAddUsually() {
		if (findViewById(R.id.droplist_add_to_usually) != null) {
			findViewById(R.id.droplist_add_to_usually)
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Flips the model flag and the checkbox together so that a later bindContact, which reads
	 * isSelected, shows the same state.
	 */
	public void toggleSelected() {
		if (contactInfo.isSelected()) {
			contactInfo.setSelected(false);
			contactChoice.setChecked(false);
		} else {
			contactInfo.setSelected(true);
			contactChoice.setChecked(true);
		}
	}

	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	public String getNameText() {
		return nameView.getText().toString();
	}

	/**
	 * Every listener is given this item rather than a contact, so it can read whatever contactInfo
	 * is bound when the click happens.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contactNumber = (TextView) findViewById(R.id.contact_number);
		contactChoice = (CheckBox) findViewById(R.id.contact_choice);

		addUsuallyButton = (Button) findViewById(R.id.droplist_add_to_usually);
		addUsuallyButton.setOnClickListener(new UsualContactClickListener(this));

		nameView = (TextView) findViewById(R.id.name);
		contactAvatar = (QuickContactBadge) findViewById(R.id.contact_avatar);
		userIndicator = (ImageView) findViewById(R.id.user_indicator);
		onlineIndicator = (ImageView) findViewById(R.id.online);
		inviteButton = (Button) findViewById(R.id.droplist_invite);

		addBlacklistButton = (Button) findViewById(R.id.droplist_add_blacklist);
		addBlacklistButton.setOnClickListener(new AddBlackListClickListener(this));

		secureEditButton = (Button) findViewById(R.id.secure_edit_contact);
		secureEditButton.setOnClickListener(new EditSecureContactClickListener(this));

		addRecordButton = (Button) findViewById(R.id.droplist_add_record);
		addRecordButton.setOnClickListener(new TransformRecordsClickListener(this));

		secureCallButton = (Button) findViewById(R.id.secure_call_option);
		secureCallButton.setOnClickListener(new CallTypeClickListener(this));

		mcallButton = (Button) findViewById(R.id.droplist_mcall);
		mcallButton.setOnClickListener(new CallContactClickListener2(this));

		dropListClick = (ImageView) findViewById(R.id.drop_list_click);

		detailsButton = (Button) findViewById(R.id.syscontact_droplist_details);

		detailsButton.setOnClickListener(new EditContactClickListener(this));

		dropListFirst = (LinearLayout) findViewById(R.id.drop_list_first);
		addBoxButton = (Button) findViewById(R.id.droplist_add_box);
		dropListMbox = (LinearLayout) findViewById(R.id.drop_list_mbox);

		deleteButton = (Button) findViewById(R.id.droplist_delete);
		deleteButton.setOnClickListener(new RemoveContactClickListener(this));

		privateDeleteButton = (Button) findViewById(R.id.droplistPrivateDelete);
		privateDeleteButton.setOnClickListener(new DeleteContactClickListener(this));

		setCodeButton = (Button) findViewById(R.id.droplist_set_code);

		// The code button is black when encryption is available and grey otherwise, but its
		// listener is attached in both cases.
		if (ComposeMessageActivity.isEncryptionAvailable(mContext)) {
			if (setCodeButton != null) {
				setCodeButton.setTextColor(Color.BLACK);
			}
		} else {
			if (setCodeButton != null) {
				setCodeButton.setTextColor(Color.GRAY);
			}
		}
		setCodeButton.setOnClickListener(new SetUserKeyClickListener(this));

		callButton = (Button) findViewById(R.id.droplist_call);
		callButton.setOnClickListener(new CallContactClickListener(this));

		// The whole block area gets the details-toggle listener, not just the arrow image.
		blockLayout = (RelativeLayout) findViewById(R.id.blockBtn);
		blockLayout.setOnClickListener(new DetailsToggleClickListener(this));
	}
}
