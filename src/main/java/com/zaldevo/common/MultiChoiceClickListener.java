/*
 * Item-click handler for multi-choice lists. It mirrors the list view's check state into
 * DialogParams.checkedItems, then reports the row and its new state to multiChoiceListener.
 */
package com.zaldevo.common;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceClickListener implements AdapterView.OnItemClickListener {

    final DialogParams owner;
    private final AlertController.RecycleListView listView;
    private final AlertController controller;

    MultiChoiceClickListener(DialogParams dialogParams, AlertController.RecycleListView listView, AlertController dialog) {
        this.owner = dialogParams;
        this.listView = listView;
        this.controller = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (owner.checkedItems != null) {
            // Reads the state after the list view has toggled it, so the array tracks what the
            // user sees; without an array, only the callback is notified.
            owner.checkedItems[position] = listView.isItemChecked(position);
        }
        owner.multiChoiceListener.onClick(controller.dialogInterface, position,
                listView.isItemChecked(position));
    }
}
