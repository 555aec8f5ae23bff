/*
 * Dialog button listener that shows the function grid again on the first page of the ScrollLayout
 * three parents above the owner item. It leaves closing the dialog to the dialog itself.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class ResetClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    ResetClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);
    }
}
