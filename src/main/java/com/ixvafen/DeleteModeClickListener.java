/*
 * Switches the contact screen into delete mode. It shows the bottom panel, relabels okButton with
 * R.string.string_delete and sets control.deleteMode, which ContactItemClickListener clears once
 * the last selection is removed.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;

class DeleteModeClickListener implements android.view.View.OnClickListener {
    final ContactControl control;

    DeleteModeClickListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onClick(View view) {
        control.bottomPanel.setVisibility(View.VISIBLE);
        control.okButton.setText(control.getResources().getString(
                R.string.string_delete));
        control.deleteMode = true;
    }
}
