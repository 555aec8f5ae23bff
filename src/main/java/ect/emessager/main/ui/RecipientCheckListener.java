/*
 * Checkbox handler that writes each tick or untick into the array shared with
 * RecipientsConfirmListener, so index i tracks dialog row i.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class RecipientCheckListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final EditRecipientsClickListener editListener;
    private final boolean checked[];

    RecipientCheckListener(EditRecipientsClickListener editclicklistener, boolean aflag[]) {
        super();
        editListener = editclicklistener;
        checked = aflag;
    }

    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        checked[i] = flag;
    }
}
