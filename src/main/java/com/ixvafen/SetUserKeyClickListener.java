/*
 * Opens a dialog for editing a contact's user key, or shows a toast when ComposeMessageActivity
 * reports that encryption is unavailable. It reuses the InputDialogHelper singleton's layout and
 * shows only its second input, prefilled with the current key. Ok is wired to SaveUserKeyListener
 * and cancel to NoOpDialogClickListener.
 */
package com.ixvafen;

import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;
import ect.emessager.main.R;
import ect.emessager.main.ui.ComposeMessageActivity;
import security.Setting.util.InputDialogHelper;

class SetUserKeyClickListener implements View.OnClickListener {
   final ContactListItem item;

   SetUserKeyClickListener(final ContactListItem item) {
      this.item = item;
   }

   public void onClick(View view) {
      if(!ComposeMessageActivity.isEncryptionAvailable(((ContactListItem)this.item).getContext())) {
         Toast toast = new Toast(((ContactListItem)this.item).getContext());
         toast.makeText(((ContactListItem)this.item).getContext(), this.item.getResources().getString(R.string.current_version_can_not_use), Toast.LENGTH_LONG).show();
      } else {
         // SaveUserKeyListener keeps this same instance and reads its second text when ok is
         // pressed.
         InputDialogHelper inputDialogHelper = InputDialogHelper.getInstance();
         LinearLayout layout = inputDialogHelper.createLayout(((ContactListItem)this.item).getContext());
         inputDialogHelper.getNumberInput().setBackgroundResource(R.drawable.edt_send_command);
         // Filters run in order: inserts are cut to keep at most 32 characters, then any insert
         // flagged by CommandInputFilter is dropped whole.
         inputDialogHelper.getSecondInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), new CommandInputFilter(this)});
         // Only the second input stays visible.
         inputDialogHelper.getMessageView().setVisibility(View.GONE);
         inputDialogHelper.setNumberInputVisibility(View.GONE);
         inputDialogHelper.setSecondVisibility(View.VISIBLE);
         // setText runs after the filters are installed, so the prefilled key passes through them
         // too.
         inputDialogHelper.getSecondInput().setText(this.item.contactInfo.getPhoneKey());
         CustomAlertDialog dialog = new CustomDialogBuilder(((ContactListItem)this.item).getContext()).setView(layout).setPositiveButton(this.item.getResources().getString(R.string.ok), new SaveUserKeyListener(this, inputDialogHelper)).setNegativeButton(this.item.getResources().getString(R.string.cancel), new NoOpDialogClickListener(this)).create();
         dialog.setTitle(R.string.show_action);
         dialog.show();
      }

   }
}
