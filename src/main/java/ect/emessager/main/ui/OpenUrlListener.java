/*
 * Opens the link picked in a list dialog with an ACTION_VIEW intent.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class OpenUrlListener implements DialogInterface.OnClickListener {
	
	final MessageListItem messageListItem;
	private final ArrayList urls;
	
		OpenUrlListener(MessageListItem MessageListItem,ArrayList urls) {
			this.messageListItem = MessageListItem;
			this.urls = urls;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Only non-negative which values are list positions into urls; negative ones come from
			// dialog buttons and are ignored.
			if (which >= 0) {
				Uri uri = Uri.parse((String) urls.get(which));

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Tags the request with this app's package name for a browser that receives it.
				intent.putExtra("com.android.browser.application_id",
						messageListItem.mContext.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				messageListItem.mContext.startActivity(intent);
			}
		}
	}
