/*
 * Dialog list handler that opens the chosen URL with a VIEW intent started from the list item's
 * context.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class UrlClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MessageListItem item;
    private final ArrayList urls;

    UrlClickListener(MessageListItem messagelistitem, ArrayList arraylist)
    {
        super();
        item = messagelistitem;
        urls = arraylist;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Dialog buttons report negative indices, so only a picked list row opens a URL.
        if(i >= 0)
        {
            Uri uri = Uri.parse((String)urls.get(i));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Passes this app's package name under the browser's application id extra.
            intent.putExtra("com.android.browser.application_id", item.mContext.getPackageName());
            intent.setFlags(0x80000);
            item.mContext.startActivity(intent);
        }
    }
}
