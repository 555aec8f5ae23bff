/*
 * List adapter for links found in a message. Each row shows the link with the icon of the app that
 * would open it. Each row is the TextView built by ArrayAdapter, given a left icon and display
 * text.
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

class LinkIconAdapter extends ArrayAdapter<String> {
		final MessageListItem messageListItem;

		LinkIconAdapter(MessageListItem MessageListItem, Context context, int resource, List<String> links) {
			super(context, resource, links);
			this.messageListItem = MessageListItem;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			try {
				String url = getItem(position).toString();
				TextView tv = (TextView) view;
				Drawable d = messageListItem.mContext.getPackageManager().getActivityIcon(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				if (d != null) {
					// Bounds use the intrinsic height for both width and height, giving a square
					// icon.
					d.setBounds(0, 0, d.getIntrinsicHeight(), d.getIntrinsicHeight());
					tv.setCompoundDrawablePadding(10);
					tv.setCompoundDrawables(d, null, null, null);
				}
				final String telPrefix = "tel:";
				// For tel: links the prefix is removed and the remaining number is formatted for
				// display.
				if (url.startsWith(telPrefix)) {
					url = PhoneNumberUtils.formatNumber(url.substring(telPrefix.length()));
				}
				tv.setText(url);
			} catch (PackageManager.NameNotFoundException ex) {
			}
			// If getActivityIcon throws NameNotFoundException, the row keeps ArrayAdapter's
			// default text and gets no icon.
			return view;
		}
	}
