/*
 * Dialog click handler that sends a receipt reply to MessageListItem's static result callback with
 * code 2, then dismisses the dialog. The reply is the default receipt text, then the original text
 * label, then a quote of the message.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.R;

class ReturnReceiptDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MessageListItem item;
    private final String text;

    ReturnReceiptDialogListener(MessageListItem messagelistitem, String s)
    {
        super();
        item = messagelistitem;
        text = s;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
                // A 12-character text is cut to its first 8 characters. Shorter texts are quoted
                // whole, still followed by "...".
                if (text.length() > 8) {
                MessageListItem.resultCallback.onResult(2, item.getResources().getString(R.string.returnReceiptDefaultText) + item.getResources().getString(
                        R.string.original_text) + text.substring(0, 8) + "...");
                }else{
                MessageListItem.resultCallback.onResult(2, item.getResources().getString(R.string.returnReceiptDefaultText) + item.getResources().getString(R.string.original_text) + text + "..."); 
                }
        dialoginterface.dismiss();
    }
}
