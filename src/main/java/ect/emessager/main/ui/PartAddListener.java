/*
 * Receives the media part built for the current slide. The part is saved under the open message,
 * the slide's image is pointed at the saved copy, and a replace message is shown. On failure the
 * user gets a toast or an error dialog naming the media.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;

import ect.emessager.main.ImageResizeException;
import ect.emessager.main.MmsFatalException;
import ect.emessager.main.R;
import ect.emessager.main.UnsupportedMediaException;

class PartAddListener implements PartCallback {
	final SlideEditorActivity activity;
	PartAddListener(SlideEditorActivity activity) { this.activity = activity; }

	@Override
	public void onPartAdded(PduPart part, boolean spaceLimit) {
		// A null part gets the same failed-to-add toast as a failed write.
		if (part == null) {
			Toast.makeText(activity, activity.getErrorText(R.string.failed_to_add_media,
					activity.getMediaName()), Toast.LENGTH_SHORT).show();
		} else {
			try {
				// parseId reads the numeric id at the end of the message URI; the part is stored
				// under that message.
				final long mId = ContentUris.parseId(activity.messageUri);
				PduPersister persister = PduPersister.getPduPersister(activity);
				// persistPart returns the URI of the stored part, and the presenter then uses it
				// as the slide image.
				Uri newPart = persister.persistPart(part, mId, null);
				activity.presenter.setImage(activity.slideIndex, newPart);
				activity.showMessage(R.string.replace_image);
			} catch (MmsException e) {
				activity.logError("add picture failed");
				Toast.makeText(activity, activity.getErrorText(R.string.failed_to_add_media,
						activity.getMediaName()), Toast.LENGTH_SHORT).show();
			} catch (UnsupportedMediaException e) {
				// Unsupported format, failed resize and size-limit errors each open a two-part
				// dialog, stating the problem and then the follow-up text, instead of a toast.
				ErrorDialogs.show(activity, activity.getErrorText(
								R.string.unsupported_media_format, activity.getMediaName()), activity
								.getErrorText(R.string.select_different_media, activity
										.getMediaName()));
			} catch (ImageResizeException e) {
				ErrorDialogs.show(activity,
						activity.getErrorText(R.string.failed_to_resize_image),
						activity.getErrorText(R.string.resize_image_error_information));
			} catch (MmsFatalException e) {
				// For the size limit, the failed-to-add text is the detail line.
				ErrorDialogs.show(activity, activity
						.getErrorText(R.string.exceed_message_size_limitation), activity
						.getErrorText(R.string.failed_to_add_media, activity.getMediaName()));
			}
		}
	}
}
