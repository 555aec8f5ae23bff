/*
 * Handles taps in a multi-choice dialog list by copying the list view's checked state into
 * AlertParams and reporting the position and new state to the params' multi-choice listener,
 * together with the controller's dialog.
 */
package ect.emessager.main.shareui;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceClickListener implements
        AdapterView.OnItemClickListener {
    final AlertParams builder;
    private final AlertController$RecycleListView listView;
    private final AlertController controller;

    MultiChoiceClickListener(AlertParams paramsPower,
            AlertController$RecycleListView recycleParams,
            AlertController paramsController) {
        this.builder = paramsPower;
        this.listView = recycleParams;
        this.controller = paramsController;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The checkedItems array is optional. When it is present it is indexed by list position,
        // so it must be at least as long as the list.
        if (this.builder.checkedItems != null)
        {
            this.builder.checkedItems[position] = this.listView
                    .isItemChecked(position);
        }
        this.builder.multiChoiceListener.onClick(this.controller.dialog,
                position, this.listView.isItemChecked(position));
    }
}
