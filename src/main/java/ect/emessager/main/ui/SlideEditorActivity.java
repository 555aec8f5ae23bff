/*
 * Loads the MMS draft at the intent's URI into a TransactionState, then wires the editing buttons
 * to listeners that act on that model through a SlideshowEditor. slideIndex tracks the slide being
 * edited, and refreshSlide points the SlideshowPresenter at it and redraws. The model's changes
 * are observed through ModelChangeListenerImpl. onPause writes the parts back to the draft only
 * when the dirty flag is set.
 */
package ect.emessager.main.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.model.TransactionState;

/**
 * Edits one slide of the MMS draft at the intent's data URI (extra slide_index): its text,
 * picture and duration, the layout, and adding, removing and moving between slides. Changes are
 * written back to the draft when the screen pauses.
 */
public class SlideEditorActivity extends ECTActivity {
	int slideIndex;
	TransactionState slideModel;
	SlideshowEditor presenter;
	Uri messageUri;
	/**
	 * onPause checks and clears this under the activity's monitor before saving.
	 */
	boolean dirty;
	private BasicSlideEditorView slideView;
	private SlideshowPresenter viewPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_editor_activity);
		messageUri = getIntent().getData();
		slideIndex = getIntent().getIntExtra("slide_index", 0);
		// A draft that cannot be loaded ends the screen before any view is wired, since every
		// listener depends on slideModel.
		try {
			slideModel = TransactionState.createFromMessageUri(this, messageUri);
		} catch (MmsException e) {
			logError("cannot load " + messageUri);
			finish();
			return;
		}
		presenter = new SlideshowEditor(this, slideModel);
		slideModel.registerModelChangedObserver(new ModelChangeListenerImpl(this));
		slideView = (BasicSlideEditorView) findViewById(R.id.slide_editor_view);
		slideView.setListener(new SlideTextCallback(this));
		// getPresenter returns a presenter only when slide_editor_view is a SlideViewContract.
		viewPresenter = (SlideshowPresenter) PresenterFactory.getPresenter("SlideshowPresenter", this, slideView, slideModel);
		findViewById(R.id.slide_previous).setOnClickListener(new PreviousSlideListener(this));
		findViewById(R.id.slide_next).setOnClickListener(new NextSlideListener(this));
		findViewById(R.id.slide_remove).setOnClickListener(new RemoveSlideListener(this));
		findViewById(R.id.slide_add).setOnClickListener(new SlideEditorActionListener(this));
		findViewById(R.id.slide_done).setOnClickListener(new SlideDoneListener(this));
		findViewById(R.id.slide_picture).setOnClickListener(new AddPictureListener(this));
		findViewById(R.id.slide_duration).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				// Ten fixed choices for 1 to 10 are followed by the custom entry at index 10;
				// index 0 reads the plural for 1.
				String[] items = new String[11];
				for (int i = 0; i < 10; i++) {
					items[i] = getResources().getQuantityString(R.plurals.slide_duration, i + 1, i + 1);
				}
				items[10] = getString(R.string.custom_duration);
				new AlertDialog.Builder(SlideEditorActivity.this).setTitle(R.string.slide_duration_title)
						.setItems(items, new SlideDurationDialogListener(SlideEditorActivity.this)).show();
			}
		});
		findViewById(R.id.slide_layout).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				new AlertDialog.Builder(SlideEditorActivity.this).setTitle(R.string.slide_layout_title)
						.setItems(new String[] { getString(R.string.slide_layout_top), getString(R.string.slide_layout_bottom) },
								new SlideTypeDialogListener(SlideEditorActivity.this)).show();
			}
		});
		refreshSlide();
	}

	/** Shows the current slide and its number. */
	void refreshSlide() {
		// The title shows a 1-based number over the slide count: index 2 of 5 slides gives the
		// slide_number text for 3 followed by "/5".
		setTitle(getString(R.string.slide_number, slideIndex + 1) + "/" + slideModel.size());
		viewPresenter.setLocation(slideIndex);
		viewPresenter.present();
	}

	/** A new empty slide after the current one, which it becomes. */
	void addSlide() {
		// The new slide goes in at slideIndex + 1, and the index moves onto it so that it is the
		// slide shown.
		presenter.addNewSlide(slideIndex + 1);
		slideIndex++;
		refreshSlide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK or carry no data are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A picked picture becomes a part carrying its URI, a content type from the editor
		// (falling back to image/jpeg) and a timestamped name. It then goes through
		// PartAddListener, reported as within the size limit.
		if (requestCode == 1 && data.getData() != null) {
			PduPart part = new PduPart();
			part.setDataUri(data.getData());
			part.setContentType(presenter.typeOf(data.getData(), "image/jpeg").getBytes());
			part.setContentLocation(("image_" + System.currentTimeMillis() + ".jpg").getBytes());
			new PartAddListener(this).onPartAdded(part, false);
			refreshSlide();
		} else if (requestCode == 6) {
			// The duration comes back in seconds, defaulting to 5, and is stored in ms; 7 becomes
			// 7000.
			presenter.setDuration(slideIndex, data.getIntExtra("dur", 5) * 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The check and clear happen under the lock so that two pauses cannot both save; the save
		// itself runs outside the lock.
		synchronized (this) {
			if (!dirty) {
				return;
			}
			dirty = false;
		}
		try {
			// The whole slideshow is written as the draft's PDU body. A failure is only logged,
			// and dirty stays cleared.
			PduPersister.getPduPersister(this).updateParts(messageUri, slideModel.toPduBody(), null);
		} catch (MmsException e) {
			logError("cannot save " + messageUri);
		}
	}

	String getErrorText(int resId) {
		return getString(resId);
	}

	String getErrorText(int resId, String mediaName) {
		return getString(resId, mediaName);
	}

	String getMediaName() {
		return getString(R.string.type_picture);
	}

	void showMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	void logError(String message) {
		Log.e("Mms/SlideEditor", message);
	}
}
