/*
 * Dialog button handler that dismisses the dialog, whichever button is pressed.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final MessageListItem item;

    DismissListener(MessageListItem messagelistitem)
    {
        super();
        item = messagelistitem;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
