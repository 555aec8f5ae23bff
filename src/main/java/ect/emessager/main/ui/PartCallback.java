package ect.emessager.main.ui;

import com.google.android.mms.pdu.PduPart;

/**
 * Told of a media part made from a picked file (null when it could not be made); spaceLimit says
 * whether the message size limit was hit.
 */
interface PartCallback {
	void onPartAdded(PduPart part, boolean spaceLimit);
}
