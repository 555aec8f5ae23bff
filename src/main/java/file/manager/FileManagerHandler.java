/*
 * Applies work results to the file manager UI on the handler's looper thread, with the action
 * chosen by msg.what. Background code such as DeleteThread posts codes here instead of touching
 * views itself. Codes 50, 55 and 56 each build a fresh shared static notification with id 0. Codes
 * 51 and 151 update its progress, and 52 cancels it. The remaining codes reload the list, restore
 * the scroll position, toggle progress views or show toasts.
 */
package file.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import ect.emessager.main.R;

class FileManagerHandler extends Handler {
	final FileManager manager;

	FileManagerHandler(FileManager fileManager) {
		this.manager = fileManager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Search hit: the path under the key SEARCHFILEPATH is appended to searchResults and the
		// adapter is refreshed. The action bar is shown even when the bundle is null.
		case 22:
			Bundle data = msg.getData();
			if (data != null) {
				manager.searchResults.add(new FileItem(data.getString("SEARCHFILEPATH")));
				manager.adapter.notifyDataSetChanged();
			}
			manager.actionBar.setVisibility(View.VISIBLE);
			break;
		// The list is reloaded only when arg2 is 13, but the first visible position is restored in
		// either case.
		case 12:
			int p = manager.listView.getFirstVisiblePosition();
			if (msg.arg2 == 13)
				manager.loadPath(manager.getCurrentPath(), false);
			manager.listView.setSelection(p);
			break;
		case 20:
			manager.statusText.setText(manager.statusMessage);
			break;
		// Always reloads; the scroll position saved before the reload is restored only when arg1
		// is 12.
		case 13:
			p = manager.listView.getFirstVisiblePosition();
			manager.loadPath(manager.getCurrentPath(), false);
			if (msg.arg1 == 12) {
				manager.listView.setSelection(p);
			}
			break;
		case 16:
			manager.scrollToIndex(msg.arg1);
			break;
		case 17:
			manager.adapter.notifyDataSetChanged();
			break;
		// Shows the clipboard's pending message, then clears it so a later toast does not repeat
		// it.
		case 15:
			Toast.makeText(manager, manager.clipboard.message, Toast.LENGTH_LONG).show();
			manager.clipboard.message = "";
			break;
		case 14:
			Toast.makeText(manager, manager.getString(R.string.file_manager_clipboard_is_empty), Toast.LENGTH_SHORT).show();
			break;
		case 18:
			manager.progressBar.setVisibility(View.GONE);
			break;
		case 19:
			manager.progressBar.setVisibility(View.GONE);
			manager.cancelButton.setVisibility(View.GONE);
			break;
		case 21:
			manager.progressBar.setVisibility(View.VISIBLE);
			manager.actionBar.setVisibility(View.VISIBLE);
			break;
		// Start of encryption: obj is the file name and arg1 its size in kb, which becomes the
		// progress maximum with 0 loaded.
		case 50:
			FileManager.notification = new Notification(R.drawable.entry_unentry_file_manager,
					manager.getString(R.string.file_manager_encryptting_now),
					System.currentTimeMillis());
			FileManager.notification.contentIntent = PendingIntent.getActivity(
					manager,
					0,
					new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			FileManager.notification.flags = Notification.FLAG_AUTO_CANCEL;
			FileManager.notification.contentView = new RemoteViews(
					manager.getApplication().getPackageName(),
					R.layout.file_manager_notilayout);

			String filename = (String) msg.obj;
			int filesize = msg.arg1;
			FileManager.notification.contentView.setTextViewText(R.id.tvFileName,
					filename);
			FileManager.notification.contentView.setTextViewText(R.id.tvFileLength,
					filesize + "kb");
			FileManager.notification.contentView.setTextViewText(R.id.tvLoaded, "0kb");

			FileManager.notification.contentView.setProgressBar(R.id.progressLoaded,
					filesize, 0, false);
			// Every notification here uses id 0, so posting this one replaces any earlier one.
			FileManager.notificationManager.notify(0, FileManager.notification);
			break;
		// Progress update: arg1 is the kb done and arg2 the maximum. For example, arg1 300 and
		// arg2 1200 shows 300kb with the bar a quarter full. It reuses the static notification, so
		// code 50, 55 or 56 must have run first.
		case 51:
			FileManager.notification.contentView.setTextViewText(R.id.tvLoaded, msg.arg1 + "kb");
			FileManager.notification.contentView.setProgressBar(R.id.progressLoaded,
					msg.arg2, msg.arg1, false);
			FileManager.notificationManager.notify(0, FileManager.notification);
			break;
		case 52:
			int realUnencryptNum = manager.currentData.indexes.size();
			int unencryptedNum = manager.currentData.indexes.size();
			// Removes the id-0 progress notification.
			FileManager.notificationManager.cancel(0);
			break;
		case 53:
			Toast.makeText(
					manager,
					manager.getString(R.string.file_manager_unencryptting_over),
					Toast.LENGTH_SHORT).show();
			break;
		case 54:
			Toast.makeText(manager,
					manager.getString(R.string.file_manager_encryptting_over),
					Toast.LENGTH_SHORT).show();
			break;
		case 55:
			// Same layout as case 50, but with the unencrypting ticker text and
			// FLAG_CANCEL_CURRENT for its pending intent.
			FileManager.notification = new Notification(R.drawable.entry_unentry_file_manager,
					manager.getString(R.string.file_manager_unencryptting_now),
					System.currentTimeMillis());
			FileManager.notification.flags = Notification.FLAG_AUTO_CANCEL;
			FileManager.notification.contentIntent = PendingIntent.getActivity(
					manager,
					0,
					new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT);
			FileManager.notification.contentView = new RemoteViews(
					manager.getApplication().getPackageName(),
					R.layout.file_manager_notilayout);

			String FileName = (String) msg.obj;
			int FileLength = msg.arg1;
			FileManager.notification.contentView.setTextViewText(R.id.tvFileName,
					FileName);
			FileManager.notification.contentView.setTextViewText(R.id.tvFileLength,
					FileLength + "kb");
			FileManager.notification.contentView.setTextViewText(R.id.tvLoaded, "0kb");

			FileManager.notification.contentView.setProgressBar(R.id.progressLoaded,
					FileLength, 0, false);
			FileManager.notificationManager.notify(0, FileManager.notification);
			break;
		case 56:
			FileManager.notification = new Notification(R.drawable.icon,
					manager.getString(R.string.file_manager_deleting_now), System.currentTimeMillis());
			// FLAG_NO_CLEAR stops the user from clearing the delete notification; arg1 fills both
			// the kb label and the progress maximum.
			FileManager.notification.flags = Notification.FLAG_NO_CLEAR;
			FileManager.notification.contentIntent = PendingIntent.getActivity(
					manager,
					0,
					new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT);
			FileManager.notification.contentView = new RemoteViews(
					manager.getApplication().getPackageName(),
					R.layout.file_manager_notilayout);

			String deletName = (String) msg.obj;
			int deletenum = msg.arg1;
			FileManager.notification.contentView.setTextViewText(R.id.tvFileName,
					deletName);
			FileManager.notification.contentView.setTextViewText(R.id.tvFileLength,
					deletenum + "kb");
			FileManager.notification.contentView.setTextViewText(R.id.tvLoaded, "0kb");
			FileManager.notification.contentView.setProgressBar(R.id.progressLoaded,
					deletenum, 0, false);
			FileManager.notificationManager.notify(0, FileManager.notification);
			break;
		case 57:
			Toast.makeText(manager,
					manager.getString(R.string.file_manager_file_deleting_over),
					Toast.LENGTH_SHORT).show();
			break;
		case 151:
			// Works like code 51, but also swaps the notification icon before reposting.
			FileManager.notification.icon = R.drawable.file_destroy_notification_icon;
			FileManager.notification.contentView.setTextViewText(R.id.tvLoaded, msg.arg1 + "kb");
			FileManager.notification.contentView.setProgressBar(R.id.progressLoaded,
					msg.arg2, msg.arg1, false);
			FileManager.notificationManager.notify(0, FileManager.notification);
			break;
		default:
			break;
		}
	}
}
