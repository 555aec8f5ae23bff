/*
 * Shows one delete item in a message view's long-press menu, and only when that view holds an
 * attachment URI; the click goes to MessageViewMenuItemClick with the same view.
 */
package ect.emessager.main.ui;

import android.view.ContextMenu;
import android.view.View;

import ect.emessager.main.R;

/**
 * Context menu of a Popup page's text: item 1 deletes the message.
 */
class ContextMenuListener implements View.OnCreateContextMenuListener {
    final MessageView messageView;

    ContextMenuListener(MessageView messageView) {
        this.messageView = messageView;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // With no attachment URI nothing is added and the menu stays empty.
        if (messageView.attachmentUri != null)
            menu.add(0, 1, 0, R.string.delete).setOnMenuItemClickListener(new MessageViewMenuItemClick(messageView));
    }
}
