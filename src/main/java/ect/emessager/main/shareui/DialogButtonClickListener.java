/*
 * One click listener shared by the positive, negative and neutral buttons of a MyActivityDialog.
 * It tells them apart by identity against the dialog's button fields, forwards to the matching
 * callback and ignores any other view.
 */
package ect.emessager.main.shareui;

import android.view.View;

class DialogButtonClickListener
        implements View.OnClickListener {
    final MyActivityDialog dialog;

    DialogButtonClickListener(MyActivityDialog paramActivityDialog) {
        this.dialog = paramActivityDialog;
    }

    public void onClick(View view) {
        if (view == this.dialog.positiveButton) {
            this.dialog.onPositiveClick(view);
        } else if (view == this.dialog.negativeButton) {
            this.dialog.onNegativeClick(view);
        } else if (view == this.dialog.neutralButton) {
            this.dialog.onNeutralClick(view);
        }
    }
}
