/*
 * Carries out context-menu actions on the selected message of the compose screen. It reads the
 * message's transport type and id from the adapter cursor's current row and looks up the matching
 * MessageItem. It then runs the action chosen by the menu item id, mostly through static helpers
 * on ComposeMessageActivity. It returns true when an action ran. It returns false when nothing is
 * selected, the item is not found or the id is unknown, so other handlers can take the event.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.MenuItem;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;

import ect.emessager.main.R;

final class MessageMenuItemListener
        implements android.view.MenuItem.OnMenuItemClickListener {
    final ComposeMessageActivity activity;

    MessageMenuItemListener(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        boolean flag;
        // Without a selection the cursor's current row is not the message's row, so the event is
        // left unhandled.
        if (!activity.hasSelectedMessage()) {
            flag = false;
        } else {
            Cursor cursor = activity.messageListAdapter.getCursor();
            // The type comes from column 0 and is replaced by "sms" in display mode 1. The id
            // comes from column 1 when getMode() is 0 and from column 0 otherwise.
            String s = cursor.getString(0);
            if(ConversationList.getDisplayMode() == 1)
            	s = "sms";
            long l;
            if(ConversationList.getMode() == 0)
        		l = cursor.getLong(1);
        	else
        		l = cursor.getLong(0);
            MessageItem conmsg = ComposeMessageActivity.findMessageItem(activity, s, l, true);
            // If no item matches, no action runs and the event stays unhandled.
            if (conmsg == null) {
            	flag = false;
            } else {

                switch (menuitem.getItemId()) {
                    case 14:
                        ComposeMessageActivity.copyText(activity, conmsg);
                        activity.updateMessageList();
                        flag = true;
                        break;
                    case 16:
                        // Shows the MMS error for the MMS URI built from l, whatever the transport
                        // type s is.
                        ErrorDialogs.showMmsError(activity, ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, l), null);
                        flag = true;
                        break;
                    case 24:
                    	// Copies the body after TagCodec.stripFooter, not the raw body.
                    	ComposeMessageActivity.copyToClipboard(activity, TagCodec.stripFooter(conmsg.body));
                        flag = true;
                        break;
                    case 17:
                        String s1 = ErrorDialogs.buildDetailsText(activity, cursor, conmsg.detail);
                        (new CustomDialogBuilder(activity)).setTitle(R.string.message_details_title).setMessage(s1).setNegativeButton(R.string.ok, null).setCancelable(true).show();
                        flag = true;
                        break;
                    case 18:
                    	if(ConversationList.getDisplayMode() == 0){
                            // The body is passed where the delete listener expects its
                            // '&'-separated file paths. Nothing is deleted until the confirm
                            // dialog's button runs the listener.
                            DeleteMessageClickListener deleteListener = new DeleteMessageClickListener(activity, conmsg.msgId, conmsg.transportType, conmsg.type, conmsg.status, conmsg.errorType, conmsg.body, conmsg.locked);
                            ComposeMessageActivity.showDeleteConfirm(activity, deleteListener, conmsg.locked);
                    	}else{
                    		// Other display modes delete at once without confirmation, and notify
                    		// the thread only when at least one row was removed.
                    		if(SmsStore.deleteMessage(activity, conmsg.getMessageId()) > 0)
                    			Conversation.notifyThreadUpdated(activity.conversation.getThreadId(), 10);
                    	}
                        flag = true;
                        break;
                    case 20:
                        ComposeMessageActivity.handleLock(activity, l, s);
                        flag = true;
                        break;
                    case 21:
                        ComposeMessageActivity.resendMessage(activity, conmsg);
                        flag = true;
                        break;
                    case 25:    
                    	// The toast reports whether the copy to the SD card succeeded.
                    	int resID = ComposeMessageActivity.copyToSdCard(activity, l)?R.string.copy_to_sdcard_success:R.string.copy_to_sdcard_fail;
                    	Toast.makeText(activity, resID, Toast.LENGTH_SHORT).show();
                    	flag = true;
                    	break;
                    case 28:
                        ComposeMessageActivity.setLockState(activity, conmsg, true);
                        flag = true;
                        break;
                    case 29:
                        ComposeMessageActivity.setLockState(activity, conmsg, false);
                        flag = true;
                        break;
                    case 30:	
                    	// The message type is looked up again by id rather than taken from s. The
                    	// returned resource id becomes the toast text.
                    	int toastStr = ComposeMessageActivity.exportMessage(activity, l, ComposeMessageActivity.getMessageType(activity, l));
                    	Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT).show();
                        flag = true;
                        break;
                    case 31:
                    	// Saving works only in secure mode; otherwise a long toast explains that
                    	// it is unavailable.
                    	if(!SmsStore.isSecureMode(activity)){
                    		new Toast(activity);
                    		Toast.makeText(activity, activity.getResources().getString(R.string.current_version_can_not_use), Toast.LENGTH_LONG).show();
                    	}else{
                    		ComposeMessageActivity.saveMms(activity, conmsg);
                    	}
                        flag = true;
                        break;
                    case 32:
                    	ComposeMessageActivity.showSubjectDialog(activity, conmsg);
                    	flag = true;
                    	break;
                    case 33:
                    	// Sets the static forceRefresh flag before forwarding starts.
                    	ComposeMessageActivity.forceRefresh = true;
                    	ComposeMessageActivity.startForwarding(activity, conmsg);
                    	flag = true;
                    	break;
                    default:
                        flag = false;
                        break;
                }
            }
        }
        return flag;
    }
}
