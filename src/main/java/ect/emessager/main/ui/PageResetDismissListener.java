/*
 * Dismiss listener that makes the function grid visible again whenever the dialog closes, whether
 * by a button or by cancelling. It reaches the grid through the ScrollLayout three parents above
 * the owner item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class PageResetDismissListener implements DialogInterface.OnDismissListener {
    final EctFunctionGridItem owner;

    PageResetDismissListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);
    }
}
