/*
 * Cancel listener that makes the function grid visible again when the dialog is cancelled. The
 * grid is on the first child of the ScrollLayout three parents above the owner item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class PageResetCancelListener implements DialogInterface.OnCancelListener {
    final EctFunctionGridItem owner;

    PageResetCancelListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);

    }
}
