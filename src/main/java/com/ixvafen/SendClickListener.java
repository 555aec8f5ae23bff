/*
 * Handles ContactControl's send button. If contactList is empty and the mode is not 12, it
 * finishes with RESULT_OK, or returns at once in view-contact mode. In delete mode it deletes the
 * selected ids and leaves delete mode. Otherwise it drops the service number, returns the numbers
 * as totalnum with result 111, and then either opens or composes a conversation (view-contact
 * mode) or finishes the screen. In both cases selection cleanup runs on a new thread.
 */
package com.ixvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.Toast;

import com.ixvafen.BlackList.BlackListManager;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.ArrayList;

class SendClickListener implements android.view.View.OnClickListener {
	final ContactControl control;

	SendClickListener(ContactControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		if ((ContactControl.contactList.size() == 0)&&(ContactControl.listMode!=12)) {
			if (ContactControl.viewContactMode) {
				return;
			}
			Intent intent = new Intent();
			control.setResult(Activity.RESULT_OK, intent);
			control.finish();
		} else {
			ArrayList<String> numbers = ContactControl.getSelectedNumbers();
			int deleteCount = 0;
			ArrayList<String> dataList = new ArrayList<String>();
			if (control.deleteMode) {
				// For conversation type 1, deletes by phone id and reloads contacts after each
				// success. Other types add up the rows deleted, so the reload below runs once.
				for (Long pid : ContactControl.selectedIds) {
					if (ConversationList.getConversationType() == 1) {
						if (ContactDao.deletePhoneById(control, pid) > 0) {
							ContactDao.reloadContacts(control);
							ContactDao.notifyListeners();
						}
					} else {
						deleteCount += ContactDao.deletePhoneRecord(control, pid);
					}
				}
				// Only the non-type-1 path adds to deleteCount, so this reload runs only for it.
				if (deleteCount > 0) {
					ContactManager.requestReload();
					ContactManager.initialize(control);
					BlackListManager.clearVipGroup(control);
				}
				control.deleteMode = false;
				ContactControl.clearSelections();
				control.okButton.setText(control.getResources().getText(R.string.yes_send));
				control.bottomPanel.setVisibility(View.GONE);
				return;
			}
			String imsi = SimInfo.getImsi(control);
			boolean isInServiceNumber = false;
			// the service number cannot be a recipient
			if (numbers.size() > 1) {
				for (int i = 0; i < numbers.size(); i++) {
					String tmp = NumberNormalizer.toInternationalNumber(imsi,
							numbers.get(i));
                    if(tmp!=null){
                        if (!tmp.equals("+8600000000000")) {
                            dataList.add(numbers.get(i));
                        } else {
                            isInServiceNumber = true;
                        }
                    }
				}
			} else {
				// With one number, the service number is kept unless this is a scheduled message,
				// which is stopped with a toast. tmp may be null here.
				if (!numbers.isEmpty()) {
					String tmp = NumberNormalizer.toInternationalNumber(imsi,
							numbers.get(0));
					if ("+8600000000000".equals(tmp)) {
						if(control.getIntent().getBooleanExtra("scheduleMessage", false)){
							Toast.makeText(control, control.getString(R.string.Can_not_be_Send_schedule_message_with_in_service_number), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The single-number path passes the list on unchanged, including the service
				// number when no schedule flag is set; an empty list goes through as is.
				dataList = numbers;
			}
			if (isInServiceNumber) {
				Toast.makeText(control, control.getString(R.string.Can_not_be_Send_with_in_service_number),
						Toast.LENGTH_SHORT).show();
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("totalnum", dataList);
			intent.putExtras(bundle);
			// Result code 111 with totalnum is what ContactView and SmsHack read in
			// onActivityResult.
			control.setResult(111, intent);
			if (ContactControl.viewContactMode) {
				// Recipients are joined into one comma-terminated string. Phone numbers lose '-',
				// '[' and ']', so [12-34] becomes "1234,", while email addresses are kept as they
				// are.
				String data = new String();
				for (String str : dataList) {
					if (Telephony.Mms.isEmailAddress(str)) {
						data += str + ",";
					} else {
						data += (str.replace("-", "").replace("[", "").replace("]", "") + ",");
					}
				}
				RecipientList recipientList = RecipientList.parse(data, false, false);
				// The thread found or created for these recipients is opened; if none comes back,
				// a compose screen starts with the string as toWhom.
				Conversation conversation = Conversation.getForRecipientsCreate(control, recipientList, ConversationList.getConversationType(), false, false);
				if (conversation != null) {
					long tReadId = conversation.getThreadId();
					control.openThread(tReadId, ConversationList.getConversationType());
				} else {
					Intent it = ComposeMessageActivity.createIntent(control, 0L);
					it.putExtra("toWhom", data);
					control.startActivity(it);
				}
				// Cleanup runs off the UI thread while the conversation opens.
				new Thread(new SendCleanupTask(this)).start();
			} else {
				// Outside view-contact mode, the list rebuild is scheduled and cleanup starts on
				// its own thread before the screen finishes.
				control.scheduleListRebuild();
				new Thread(new FinishSendTask(this)).start();
				control.finish();
			}
		}
	}
}
