/*
 * Forwards a tapped list position, with the controller's dialog, to the item click listener held
 * in AlertParams.
 */
package ect.emessager.main.shareui;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceClickListener implements
        AdapterView.OnItemClickListener {
    final AlertParams builder;
    private final AlertController controller;

    SingleChoiceClickListener(AlertParams powerParams,
            AlertController powerController) {
        this.builder = powerParams;
        this.controller = powerController;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        this.builder.itemClickListener.onClick(this.controller.dialog,
                position);
        // Plain item lists dismiss the dialog after the callback, while in single-choice mode the
        // dialog stays open after a tap.
        if (!this.builder.isSingleChoice)
            this.controller.dialog.dismiss();
    }
}
