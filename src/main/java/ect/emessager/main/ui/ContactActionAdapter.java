/*
 * List adapter for the contact action dialog. Each row shows a URI string, such as "tel:..." or
 * another scheme, with the icon of the activity that would handle a VIEW intent for it.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ContactActionAdapter extends ArrayAdapter<String>{

    final MessageListItem item;

    ContactActionAdapter(MessageListItem messagelistitem, Context context, int i, List list)
    {
        super(context, i, list);
        item = messagelistitem;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The base adapter builds the row from the layout resource passed to the constructor. The
        // cast below assumes that layout's root is a TextView.
        View view1 = super.getView(i, view, viewgroup);
        try
        {
            String s = getItem(i).toString();
            TextView textview = (TextView)view1;
            PackageManager packagemanager = item.mContext.getPackageManager();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            // Throws NameNotFoundException when no activity matches the URI. The catch then skips
            // the icon and setText, so the row keeps the raw string the base adapter already set.
            Drawable drawable = packagemanager.getActivityIcon(intent);
            if(drawable != null)
            {
                // Using the intrinsic height for both sides gives a square icon.
                drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
                textview.setCompoundDrawablePadding(10);
                textview.setCompoundDrawables(drawable, null, null, null);
            }
            // For "tel:5551234", only "5551234" is passed to formatNumber.
            if(s.startsWith("tel:"))
                s = PhoneNumberUtils.formatNumber(s.substring("tel:".length()));
            textview.setText(s);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception) { }
        return view1;
    }
}
