/*
 * Dialog button handler that dismisses InterceptWords dialog 1, the dialog the new-word button
 * opens.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class InterceptWordsCancelListener implements DialogInterface.OnClickListener {
	final InterceptWords interceptWords;

	InterceptWordsCancelListener(final InterceptWords interceptwords) {
		interceptWords = interceptwords;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		interceptWords.dismissDialog(1);
	}
}
