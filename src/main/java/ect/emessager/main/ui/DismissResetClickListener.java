/*
 * Dialog button handler that dismisses the dialog first. It then makes the function grid visible
 * again on the first page of the ScrollLayout three parents above the owner item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;

class DismissResetClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    DismissResetClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);
    }
}
