/*
 * Dismiss listener that shows the function grid again each time the dialog closes, by any route.
 * The grid is on the first page of the ScrollLayout three parents above the owner item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class ResetDismissListener implements DialogInterface.OnDismissListener {
    final EctFunctionGridItem owner;

    ResetDismissListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);
    }
}
