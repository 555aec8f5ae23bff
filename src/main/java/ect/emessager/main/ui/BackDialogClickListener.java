/*
 * Click handler for a custom dialog's button that makes the function grid visible again and then
 * closes the dialog.
 */
package ect.emessager.main.ui;

import android.view.View;

import com.zaldevo.common.CustomAlertDialog;

class BackDialogClickListener implements View.OnClickListener {
    final EctFunctionGridItem owner;

    private final CustomAlertDialog dialog;

    BackDialogClickListener(EctFunctionGridItem owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * The grid is found on the first child of the ScrollLayout three parents above the owner item,
     * so this cast path depends on that exact view nesting.
     */
    @Override
    public void onClick(View v) {
        ((EctFunctionPage) ((ScrollLayout) owner.getParent().getParent().getParent())
                .getChildAt(0)).setGridVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
