/*
 * Builds an invitation text and hands it to ContactListItem.sendSms when the dialog button is
 * clicked. The text is the invite_msg string resource followed by RegisterHelper's download URL.
 * The call also gets the recipient text given at construction and the tag of the receiver that
 * owns the parent thread.
 */
package ect.emessager.main.service;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvafen.ContactListItem;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;

class InviteClickListener implements DialogInterface.OnClickListener {
    final ScheduleRestoreThread parent;
    private final Context context;
    private final String contactMessage;
    
    InviteClickListener(final ScheduleRestoreThread host, final Context context,
            final String contactMessage) {
        this.parent = host;
        this.context = context;
        this.contactMessage = contactMessage;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        String message = context.getResources().getString(R.string.invite_msg); 
        // The URL is appended with no separator, so any spacing before it must come from the
        // resource text.
        message += RegisterHelper.getDownloadUrl(context);

        ContactListItem.sendSms(context,contactMessage,
                message,parent.receiver.tag);
    }
    
}
