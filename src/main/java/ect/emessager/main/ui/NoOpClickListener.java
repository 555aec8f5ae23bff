/*
 * Dialog button listener whose onClick is empty, so pressing its button runs no code of its own.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final EctFunctionGridItem owner;

    NoOpClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
