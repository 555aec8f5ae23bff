/*
 * Cancel listener that shows the function grid again when the dialog is cancelled. The grid is
 * found on the first page of the ScrollLayout three parents above the owner item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class ResetCancelListener implements DialogInterface.OnCancelListener {
    final EctFunctionGridItem owner;

    ResetCancelListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);

    }
}
