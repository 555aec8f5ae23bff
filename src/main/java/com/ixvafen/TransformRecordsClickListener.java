/*
 * Opens the transform-records confirmation for the row's contact: no dismisses the dialog through
 * TransformCancelListener, and yes runs TransformConfirmListener.
 */
package com.ixvafen;

import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;
import ect.emessager.main.R;

class TransformRecordsClickListener implements View.OnClickListener {
   final ContactListItem item;

   TransformRecordsClickListener( final ContactListItem item) {
      this.item = item;
   }

   public void onClick(View view) {
      CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(((ContactListItem)this.item).getContext());
      // if_transform_records is formatted with the contact name as its only argument.
      String message = String.format(this.item.getResources().getString(R.string.if_transform_records), new Object[]{this.item.contactInfo.getName()});
      // The title reuses show_action, the same title as the save-contact and user key dialogs.
      customDialogBuilder.setTitle(this.item.getResources().getString(R.string.show_action)).setMessage(message).setNegativeButton(this.item.getResources().getString(R.string.no_3), new TransformCancelListener(this));
      customDialogBuilder.setPositiveButton(this.item.getResources().getString(R.string.yes_3), new TransformConfirmListener(this)).create().show();
   }
}
