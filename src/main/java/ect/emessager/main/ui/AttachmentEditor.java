package ect.emessager.main.ui;

import android.content.Intent;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import ect.emessager.main.R;
import ect.emessager.main.data.MessageSender;
import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.TransactionState;

/**
 * The compose screen's MMS attachment: the slideshow that the attached pictures, sounds and videos
 * make (one slide each), kept as an MMS draft, with a bar to edit, view or remove it. The bar's
 * buttons post their action to mHandler. Sent as an MMS, the text joins the first slide.
 */
class AttachmentEditor {
	static final int MSG_EDIT_SLIDESHOW = 1;
	static final int MSG_PLAY_SLIDESHOW = 2;
	static final int MSG_REMOVE_ATTACHMENT = 3;
	/** The request of the slideshow editor, answered in ComposeMessageActivity.onActivityResult. */
	static final int REQUEST_EDIT_SLIDESHOW = 102;

	final Handler mHandler;
	private final ComposeMessageActivity activity;
	private final View bar;
	TransactionState slideshow;
	Uri draftUri;

	AttachmentEditor(ComposeMessageActivity composer, ViewGroup parent) {
		activity = composer;
		bar = LayoutInflater.from(composer).inflate(R.layout.attachment_editor, parent, false);
		parent.addView(bar, 0);
		bar.findViewById(R.id.attachment_edit).setOnClickListener(new SendMessageListener(this, MSG_EDIT_SLIDESHOW));
		bar.findViewById(R.id.attachment_view).setOnClickListener(new SendMessageListener(this, MSG_PLAY_SLIDESHOW));
		bar.findViewById(R.id.attachment_remove).setOnClickListener(new SendMessageListener(this, MSG_REMOVE_ATTACHMENT));
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_EDIT_SLIDESHOW:
					activity.startActivityForResult(new Intent(activity, SlideshowEditActivity.class).setData(draftUri),
							REQUEST_EDIT_SLIDESHOW);
					break;
				case MSG_PLAY_SLIDESHOW:
					ErrorDialogs.showMmsError(activity, draftUri, slideshow);
					break;
				case MSG_REMOVE_ATTACHMENT:
					remove();
					break;
				}
			}
		};
	}

	boolean hasSlideshow() {
		return slideshow != null && slideshow.size() > 0;
	}

	/** Shows the bar while there is a slideshow. */
	void update() {
		bar.setVisibility(hasSlideshow() ? View.VISIBLE : View.GONE);
	}

	/** The picture, sound or video at the uri becomes a new slide of the draft, or its only one. */
	synchronized void addMedia(String mimeType, Uri uri, boolean append) {
		if (slideshow == null) {
			slideshow = new TransactionState(activity);
		} else if (!append) {
			slideshow.clear();
		}
		slideshow.add(new SlideElement());
		String kind = mimeType == null || mimeType.indexOf('/') < 0 ? "image" : mimeType.substring(0, mimeType.indexOf('/'));
		new SlideshowEditor(activity, slideshow).setMedia(slideshow.size() - 1, uri,
				kind.equals("audio") ? "audio/amr" : kind.equals("video") ? "video/3gpp" : "image/jpeg");
		saveDraft();
	}

	private void saveDraft() {
		try {
			writeDraft();
		} catch (MmsException e) {
			Log.e("Mms/compose", "cannot save the MMS draft", e);
		}
	}

	private void writeDraft() throws MmsException {
		PduPersister persister = PduPersister.getPduPersister(activity);
		if (draftUri == null) {
			SendReq req = new SendReq();
			req.setBody(slideshow.toPduBody());
			draftUri = persister.persist(req, Telephony.Mms.Draft.CONTENT_URI, false, false, null);
		} else {
			persister.updateParts(draftUri, slideshow.toPduBody(), null);
		}
	}

	/** Reads the draft again after the slideshow editor changed it. */
	synchronized void reload() {
		try {
			slideshow = TransactionState.createFromMessageUri(activity, draftUri);
		} catch (MmsException e) {
			Log.e("Mms/compose", "cannot read the MMS draft", e);
		}
		update();
	}

	/** Drops the slideshow and its draft. */
	synchronized void remove() {
		if (draftUri != null) {
			SqliteWrapper.delete(activity, activity.getContentResolver(), draftUri, null, null);
		}
		slideshow = null;
		draftUri = null;
		activity.slideshow = null;
		activity.attachment = null;
		activity.attachmentCount = 0;
		update();
	}

	/**
	 * Sends the slideshow, with the text on its first slide, to the comma-separated numbers: the
	 * draft is saved and handed to the sender, which gives it the request's headers and moves it
	 * to the outbox.
	 */
	synchronized void send(MessageSender sender, String numbers, String text) {
		if (text.length() > 0) {
			new SlideshowEditor(activity, slideshow).setText(0, text);
		}
		SendReq req = new SendReq();
		req.setTo(EncodedStringValue.encodeStrings(numbers.split(",")));
		req.setDate(System.currentTimeMillis() / 1000L);
		try {
			writeDraft();
		} catch (MmsException e) {
			Log.e("Mms/compose", "cannot save the MMS draft, not sent", e);
			return;
		}
		sender.sendMms(draftUri, PduPersister.getPduPersister(activity), req);
		slideshow = null;
		draftUri = null;
	}
}
