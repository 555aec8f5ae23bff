/*
 * Opens the agreement page in whatever app handles the link when the about screen's policy text is
 * clicked, reading the address PrivateBoxAbout stored statically.
 */
package security.Setting.PrivateBoxAbout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PolicyLinkClickListener implements View.OnClickListener {
	final PrivateBoxAbout activity;

	PolicyLinkClickListener(PrivateBoxAbout ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		if (v == activity.policyView) {
			// Open the agreement link.
			Intent policyIntent = new Intent(Intent.ACTION_VIEW);
			policyIntent.setData(Uri.parse(PrivateBoxAbout.agreementUrl));
			activity.startActivity(policyIntent);
		}
	}

}
