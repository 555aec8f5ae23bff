/*
 * Shows a yes/no dialog that asks whether to call the contact behind a ContactListItem. Yes starts
 * the call through CallContactConfirmListener, and no dismisses the dialog through
 * CallContactCancelListener.
 */
package com.ixvafen;

import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class CallContactClickListener2 implements View.OnClickListener {

    final ContactListItem item;

    CallContactClickListener2(ContactListItem li) {

        this.item = li;

    }

    @Override
    public void onClick(View v) {
        CustomDialogBuilder cdb = new CustomDialogBuilder(item.getContext());

        // The localized template is filled by String.format with the contact's name as its only
        // argument, so the template needs one string placeholder.
        String tip = String.format(item.getResources().getString(
                R.string.if_call_contact), item.contactInfo.getName());
        cdb.setTitle(item.getResources().getString(R.string.tips_call_button))
                .setMessage(tip)
                .setNegativeButton(
                        item.getResources().getString(R.string.no_3),
                        new CallContactCancelListener(this));
        cdb.setPositiveButton(
                item.getResources().getString(R.string.yes_3),
                new CallContactConfirmListener(this)).create().show();

    }
}
