package file.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import security.Setting.data.StoragePaths;

/**
 * 文件打开程序根据文件不同类型调用不同的程序
 */
class FileOpenHandler extends Handler {
	final FileManagerHelper owner;

	FileOpenHandler(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 1:
			intent = new Intent("android.intent.action.VIEW");
			// Example: a fileName of song.mp3.abc becomes song.mp3 under tempPath; a name shorter
			// than four characters makes substring throw StringIndexOutOfBoundsException.
			intent.setDataAndType(Uri.parse("file://"
					+ StoragePaths.tempPath
					+ this.owner.fileName.substring(0,
							this.owner.fileName.length() - 4)), "video/*");
			// Every case uses request code 2, so the result callback cannot tell the types apart
			// by code.
			this.owner.activity.startActivityForResult(intent, 2);
			break;
		case 2:
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://"
					+ StoragePaths.tempPath
					+ this.owner.fileName.substring(0,
							this.owner.fileName.length() - 4)), "text/*");
			this.owner.activity.startActivityForResult(intent, 2);
			break;
		case 3:
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://"
					+ StoragePaths.tempPath
					+ this.owner.fileName.substring(0,
							this.owner.fileName.length() - 4)), "image/*");
			this.owner.activity.startActivityForResult(intent, 2);
			break;
		case 4:
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://"
					+ StoragePaths.tempPath
					+ this.owner.fileName.substring(0,
							this.owner.fileName.length() - 4)), "audio/*");
			this.owner.activity.startActivityForResult(intent, 2);
			break;
		case 5:
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://"
					+ StoragePaths.tempPath
					+ this.owner.fileName.substring(0,
							this.owner.fileName.length() - 4)),
					"application/vnd.android.package-archive");
			// No break is needed here because this is the last case.
			this.owner.activity.startActivityForResult(intent, 2);
		}

	}
}
