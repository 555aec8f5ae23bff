/*
 * Yes button of the transform-records dialog that moves the row contact's messages by number to
 * the secure store. It syncs them, shows a success toast when the returned count is positive and a
 * failure toast otherwise, and calls deleteSecureRecords. It deletes the messages only after a
 * positive count, then refreshes conversations and threads on a new thread.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

class TransformConfirmListener implements DialogInterface.OnClickListener {
   final TransformRecordsClickListener parent;

   TransformConfirmListener(final TransformRecordsClickListener parent) {
      this.parent = parent;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Unlike SecureMoveListener, this uses the raw contact number rather than the phone key.
      int transferred = SmsStore.syncMessagesForNumber(((ContactListItem)this.parent.item).getContext(), this.parent.item.contactInfo.getNumber());
      Toast toast;
      // A count of 0 or less gives the failure toast, but deleteSecureRecords and the refresh
      // still run.
      if(transferred > 0) {
         toast = new Toast(((ContactListItem)this.parent.item).getContext());
         toast.makeText(((ContactListItem)this.parent.item).getContext(), this.parent.item.getResources().getString(R.string.tranport_conversation_to_secure_success), Toast.LENGTH_LONG).show();
      } else {
         toast = new Toast(((ContactListItem)this.parent.item).getContext());
         toast.makeText(((ContactListItem)this.parent.item).getContext(), this.parent.item.getResources().getString(R.string.tranport_conversation_to_secure_failed), Toast.LENGTH_LONG).show();
      }

      // The call records are moved one by one; the messages are deleted only when something was
      // transferred.
      ContactSecureRecords.deleteSecureRecords(((ContactListItem)this.parent.item).getContext(), this.parent.item.contactInfo.getNumber());
      if(transferred > 0) {
         SmsStore.deleteMessagesForNumber(((ContactListItem)this.parent.item).getContext(), this.parent.item.contactInfo.getNumber());
      }
      (new Thread(new TransformRefreshRunnable(this))).start();
   }
}
