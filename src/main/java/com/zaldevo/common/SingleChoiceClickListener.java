/*
 * Item-click handler used whenever DialogParams has an itemsListener. It reports the tapped
 * position, then dismisses the dialog unless the list is single-choice.
 */
package com.zaldevo.common;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceClickListener implements AdapterView.OnItemClickListener {

    private final AlertController controller;
    final DialogParams owner;

    SingleChoiceClickListener(DialogParams  dialogParams, AlertController dialog) {
        this.owner = dialogParams;
        this.controller = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        owner.itemsListener.onClick(controller.dialogInterface, position);
        // The listener runs before dismissal, so the dialog is still open when it runs.
        if (!owner.isSingleChoice) {
            controller.dialogInterface.dismiss();
        }
    }
    
}
