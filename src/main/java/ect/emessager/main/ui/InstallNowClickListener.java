package ect.emessager.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * "Install now" on the auto-download prompt: hands the downloaded package (apkFilePath/apkFileName)
 * to the package installer and closes the prompt.
 */
class InstallNowClickListener implements View.OnClickListener {
	final AlertAutoDownloadActivity activity;

	InstallNowClickListener(AlertAutoDownloadActivity alertAutoDownloadActivity) {
		activity = alertAutoDownloadActivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.apkFilePath, activity.apkFileName)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
