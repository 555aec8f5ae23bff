/*
 * Click listener that keeps a reference to the CallListItem it was created for.
 */
package com.ixvafen;

import android.view.View;

class CallItemClickListener implements android.view.View.OnClickListener {
    final CallListItem item;

    CallItemClickListener(CallListItem calllistitem) {
        super();
        item = calllistitem;
    }

    @Override
    public void onClick(View view) {
    }
}
