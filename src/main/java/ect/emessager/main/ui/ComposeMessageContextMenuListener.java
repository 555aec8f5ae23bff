/*
 * Builds the long-press menu for a message in the compose screen's list. It reads type, ID and a
 * column-25 value from the adapter's cursor, resolves a MessageItem through the adapter, and adds
 * entries whose IDs are all handled by one shared MessageMenuItemListener. Which entries appear
 * depends on the message's type, direction, encryption and box, on whether the column-25 value is
 * 7, on the message and secret modes kept in ConversationList, and on the recipient's IM
 * registration. If no item can be loaded, the method logs and returns before any header or entry
 * is added.
 */
package ect.emessager.main.ui;

import android.database.Cursor;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

class ComposeMessageContextMenuListener implements View.OnCreateContextMenuListener {
    final ComposeMessageActivity activity;

    ComposeMessageContextMenuListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        // Reads whatever row the adapter's cursor is on; this method never moves it.
        Cursor cursor = activity.messageListAdapter.getCursor();
        int i = cursor.getInt(25);
        String s2 = cursor.getString(0);
        // In message mode 1 the row is always looked up as SMS, whatever type the cursor holds.
        if (ConversationList.getMessageMode() == 1) {
            s2 = "sms";
        }
        long l = cursor.getLong(1);
        // Runs before the item lookup, so anything it adds stays even when loading the item fails
        // below.
        activity.prepareContextMenu(contextmenu, view, contextmenuinfo);
        MessageItem messageitem1 = activity.messageListAdapter.getOrCreateItem(s2, l, cursor);
        if (messageitem1 == null) {
            Log.e("Mms/compose", (new StringBuilder()).append("Cannot load message item for type = ").append(s2).append(", msgId = ").append(l).toString());
            return;
        }
        contextmenu.setHeaderTitle(R.string.message_options);
        MessageMenuItemListener messagemenuitemlistener = new MessageMenuItemListener(activity);
        // The sender address is normalised with the SIM's IMSI so that it can be compared with the
        // fixed number in its international form.
        String s4 = NumberNormalizer.toInternationalNumber(SimInfo.getImsi(activity), messageitem1.getAddress());
        // "+8600000000000" stands for a message without a real sender number
        if (messageitem1.isOutgoing() && !messageitem1.isEncrypted() && !messageitem1.isSelfDestruct() && i != 7
                && !s4.equals("+8600000000000")
                && RegisterHelper.loadAndApplyRegisterInfo(activity)
                && ImManager.getInstance().isRegisteredFriend(activity.getApplicationContext(), messageitem1.recipientNumber)
                && ConversationList.getMessageMode() == 0) {
            // The call-back entry needs an outgoing message that is neither encrypted nor
            // self-destructing, a column-25 value other than 7, a registered local IM account, a
            // recipient who is an IM friend, and message mode 0.
            contextmenu.add(0, 31, 0, R.string.menu_call_back_message).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        if (messageitem1.isSms() && messageitem1.isOutgoing()) {
            contextmenu.add(0, 33, 0, R.string.sms_resend).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        // Forwarding is hidden whenever secret mode is on.
        if (messageitem1.isForwardable() && i != 7 && ConversationList.getSecretMode() == 0) {
            contextmenu.add(0, 21, 0, R.string.menu_forward).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        // Delete and view-details are the only entries added for every loaded item.
        contextmenu.add(0, 18, 0, R.string.delete_message).setOnMenuItemClickListener(messagemenuitemlistener);
        if (messageitem1.isSms() && (i != 7)) {
            contextmenu.add(0, 24, 0, R.string.copy_message_text).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        contextmenu.add(0, 17, 0, R.string.view_message_details).setOnMenuItemClickListener(messagemenuitemlistener);
        // A delivery-report entry appears when any delivery status is set or a read report has
        // arrived.
        if ((messageitem1.deliveryStatus != DeliveryStatus.NONE) || messageitem1.hasReadReport) {
            contextmenu.add(0, 20, 0, R.string.view_delivery_report).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        if (messageitem1.isMms()) {
            int boxId = messageitem1.boxId;
            // attachmentType 0 adds nothing, 1 and 2 allow only copying to the SD card, and any
            // other value also offers the slideshow and, when the activity reports one, an
            // attachment action with the activity's own title.
            switch (messageitem1.attachmentType) {
                case 0:
                    break;
                case 1:
                case 2:
                    if (activity.canCopyToSdCard(messageitem1.msgId)) {
                        contextmenu.add(0, 25, 0, R.string.copy_to_sdcard).setOnMenuItemClickListener(messagemenuitemlistener);
                    }
                    break;
                default:
                    contextmenu.add(0, 16, 0, R.string.view_slideshow).setOnMenuItemClickListener(messagemenuitemlistener);
                    if (activity.canCopyToSdCard(messageitem1.msgId)) {
                        contextmenu.add(0, 25, 0, R.string.copy_to_sdcard).setOnMenuItemClickListener(messagemenuitemlistener);
                    }
                    if (activity.hasAttachmentAction(messageitem1.msgId)) {
                        contextmenu.add(0, 30, 0, activity.getAttachmentActionTitle(messageitem1.msgId))
                                .setOnMenuItemClickListener(messagemenuitemlistener);
                    }
                    break;
            }
        } else if (i != 7 && activity.getRecipients().size() == 1 && (messageitem1.boxId == 4 || messageitem1.boxId == 5)) {
            // Editing is offered only for non-MMS messages in a one-recipient conversation whose
            // box is 4 or 5, and never when the column-25 value is 7.
            contextmenu.add(0, 14, 0, R.string.menu_edit).setOnMenuItemClickListener(messagemenuitemlistener);
        }
        // Extra items from the activity are skipped for the fixed sender number and for the
        // column-25 value 7.
        if (!s4.equals("+8600000000000")
                && i != 7) {
            activity.addExtraMenuItems(contextmenu, messagemenuitemlistener, messageitem1);
        }
    }
}
