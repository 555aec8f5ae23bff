/*
 * Edits the order and number of a draft's slides in a list. load builds the TransactionState from
 * the message URI, a SlideshowEditor for the menu actions and a SlideListAdapter, and registers
 * ModelChangeListener on the model. The dirty flag marks unsaved changes. save writes the whole
 * slide body back through PduPersister before a slide editor opens and whenever this screen
 * pauses. onActivityResult reloads everything after a successful edit.
 */
package ect.emessager.main.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPersister;

import ect.emessager.main.R;
import ect.emessager.main.model.TransactionState;

/**
 * The slides of the MMS draft at the intent's data URI, one row each: a tap edits the slide in
 * SlideEditorActivity; the long-press menu moves a slide up or down, removes it or adds one after
 * it. Changes are written back to the draft when the screen pauses.
 */
public class SlideshowEditActivity extends ListActivity {
	private static final int MENU_MOVE_UP = 0;
	private static final int MENU_MOVE_DOWN = 1;
	private static final int MENU_REMOVE = 2;
	private static final int MENU_ADD = 3;

	boolean dirty;
	/**
	 * Carries the message URI back to the caller once a slide edit has returned RESULT_OK.
	 */
	final Intent resultIntent = new Intent();
	private Uri messageUri;
	private TransactionState slideModel;
	private SlideshowEditor editor;
	private SlideListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageUri = getIntent().getData();
		resultIntent.setData(messageUri);
		registerForContextMenu(getListView());
		load();
	}

	private void load() {
		try {
			slideModel = TransactionState.createFromMessageUri(this, messageUri);
		} catch (MmsException e) {
			Log.e("Mms/SlideshowEdit", "cannot load " + messageUri, e);
			finish();
			return;
		}
		editor = new SlideshowEditor(this, slideModel);
		slideModel.registerModelChangedObserver(new ModelChangeListener(this));
		adapter = new SlideListAdapter(this, R.layout.slideshow_edit_item, slideModel);
		setListAdapter(adapter);
	}

	void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Saved first because the slide editor gets only the URI and index and reads the slides
		// from the draft.
		save();
		startActivityForResult(new Intent(this, SlideEditorActivity.class).setData(messageUri)
				.putExtra("slide_index", position), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, resultIntent);
			// The slide editor changed the draft, so the model, editor and adapter are rebuilt
			// from it.
			load();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_MOVE_UP, 0, R.string.move_up);
		menu.add(0, MENU_MOVE_DOWN, 0, R.string.move_down);
		menu.add(0, MENU_REMOVE, 0, R.string.remove_slide);
		menu.add(0, MENU_ADD, 0, R.string.add_slide);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		switch (item.getItemId()) {
		case MENU_MOVE_UP:
			// moveSlide ignores moving row 0 up or the last row down.
			editor.moveSlide(position, true);
			return true;
		case MENU_MOVE_DOWN:
			editor.moveSlide(position, false);
			return true;
		case MENU_REMOVE:
			editor.removeSlide(position);
			return true;
		case MENU_ADD:
			// Inserts after the pressed row: a long press on row 2 puts the new slide at 3.
			editor.addNewSlide(position + 1);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		save();
	}

	/** Writes the changed slides back to the draft. */
	private void save() {
		synchronized (this) {
			// The flag is tested and cleared under the lock, so two overlapping saves do not both
			// write.
			if (!dirty) {
				return;
			}
			dirty = false;
		}
		try {
			PduPersister.getPduPersister(this).updateParts(messageUri, slideModel.toPduBody(), null);
		} catch (MmsException e) {
			Log.e("Mms/SlideshowEdit", "cannot save " + messageUri, e);
			synchronized (this) {
				// A failed write marks the slides unsaved again, so the next pause or tap retries.
				dirty = true;
			}
		}
	}
}
