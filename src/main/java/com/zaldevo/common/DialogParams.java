/*
 * Holds every setting a dialog can carry and copies them onto an AlertController in apply. apply
 * sets the title or custom title, the message, the three buttons and the background. It then
 * builds a list view if items, a cursor or an adapter is present, and finally sets the custom
 * view. createListView picks the adapter by mode: CheckedArrayAdapter or CheckedCursorAdapter for
 * multi-choice, otherwise an ArrayAdapter, the caller's adapter or a SimpleCursorAdapter. It
 * chooses the click listener and the choice mode from the same flags. The adapters and click
 * listeners keep a reference to this object and read items, checkedItems and the listeners from it
 * while the dialog is in use.
 */
package com.zaldevo.common;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ect.emessager.main.R;

/**
 * A helper class to set the parameters of {@link AlertController} so that it
 * composes the content of CustomAlertDialog.
 */
public class DialogParams {

	/**
	 * Copied to the list view's recycleOnMeasureEnabled; true by default.
	 */
	public boolean recycleOnMeasure;
	public boolean forceInverseBackground;
	public boolean cancelable;

	/**
	 * Essential UI components of the dialog.
	 */
	public Drawable icon;
	public CharSequence title;
	public CharSequence message;
	public View customTitleView;
	public View view;

	/**
	 * Listeners for the UI components of the dialog.
	 */
	public DialogInterface.OnCancelListener onCancelListener;
	public DialogInterface.OnKeyListener onKeyListener;

	/**
	 * The fields below are used for three buttons on the dialog.
	 */

	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;

	public CharSequence negativeText;
	public DialogInterface.OnClickListener negativeListener;

	public CharSequence neutralText;
	public DialogInterface.OnClickListener neutralListener;

	/**
	 * The fields below are used when the dialog contains a list.
	 */
	public ListAdapter adapter;
	public CharSequence[] items;
	public Cursor cursor;
	public boolean[] checkedItems;

	public DialogInterface.OnClickListener itemsListener;
	public boolean isSingleChoice;
	public boolean isMultiChoice;
	/**
	 * Values below 0 mean no icon resource; apply uses only 0 or more.
	 */
	public int iconId = -1;

	public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	public String checkedColumn;
	public String labelColumn;


	public AdapterView.OnItemSelectedListener itemSelectedListener;

	/**
	 * Index passed to the controller as checkedItem; -1 when no item is preselected.
	 */
	public int selectedIndex = -1;
	public ListViewCallback listViewCallback;

	/**
	 * When true, apply adds the view with the four viewSpacing paddings.
	 * CustomDialogBuilder.setView resets it to false.
	 */
	public boolean viewSpacingSpecified = false;
	public int viewSpacingLeft;
	public int viewSpacingTop;
	public int viewSpacingRight;
	public int viewSpacingBottom;

	public final Context context;
	public final LayoutInflater inflater;

	public DialogParams(Context context) {
		this.context = context;
		cancelable = true;
		recycleOnMeasure = true;
		// The LayoutInflater is fetched once from the context and shared with the adapters for
		// inflating rows.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Called from apply only when items, a cursor or an adapter exists. The list view and adapter
	 * are stored on the controller rather than joined here.
	 */
	private void createListView(final AlertController dialog) {
		final AlertController.RecycleListView listView = (AlertController.RecycleListView) inflater.inflate(
				R.layout.select_dialog, null);
		ListAdapter adapter;
		// Multi-choice ignores any caller-supplied adapter: items are shown through
		// CheckedArrayAdapter unless a cursor is set.
		if (isMultiChoice) {
			adapter = (cursor == null) ? new CheckedArrayAdapter(this,

			context, R.layout.select_dialog_multichoice, R.id.text1, items,
					listView) : new CheckedCursorAdapter(this, context, cursor,
					false, listView);
		} else {
			int layout = R.layout.select_dialog_item;
			if (isSingleChoice) {
				layout = R.layout.simple_list_item_single_choice;
			}
			// Precedence outside multi-choice: a cursor wins, then the caller's adapter, then
			// items. The cursor path needs labelColumn, and the chosen layout affects only the
			// generated adapters.
			adapter = (cursor == null) ?
			(this.adapter == null ? new ArrayAdapter<CharSequence>(context,
					layout, R.id.text1, items) : this.adapter)

			: new SimpleCursorAdapter(context, layout, cursor,
					new String[] { labelColumn }, new int[] { R.id.text1 });

		}

		// The callback sees the list view before the listeners and the choice mode are set.
		if (listViewCallback != null) {
			listViewCallback.onListViewCreated(listView);
		}

		dialog.listAdapter = adapter;
		dialog.checkedItem = selectedIndex;

		// itemsListener takes priority; if both listeners are set, multiChoiceListener is never
		// attached.
		if (itemsListener != null) {
			listView.setOnItemClickListener(new SingleChoiceClickListener(this,
					dialog));
		} else if (multiChoiceListener != null) {
			listView.setOnItemClickListener(new MultiChoiceClickListener(this,
					listView, dialog));
		}
		if (itemSelectedListener != null) {
			listView.setOnItemSelectedListener(itemSelectedListener);
		}
		if (isSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else if (isMultiChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		listView.recycleOnMeasureEnabled = recycleOnMeasure;
		dialog.listView = listView;
	}

	/**
	 * Apply the UI components and behaviors encapsulated by the parameters to
	 * the given dialog controller.
	 * 
	 * @param dialog
	 *            AlertController to which all the parameters are applied.
	 */
	public void apply(AlertController dialog) {
		if (customTitleView != null) {
			// A custom title view replaces the title, the icon drawable and the icon id, which are
			// then ignored.
			dialog.setCustomTitle(customTitleView);
		} else {
			if (title != null) {
				dialog.setTitle(title);
			}

			if (icon != null) {
				dialog.setIconDrawable(icon);
			}

			if (iconId >= 0) {
				dialog.setIconId(iconId);
			}
		}

		if (message != null) {
			dialog.setMessage(message);
		}

		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
					positiveListener, null);
		}

		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
					negativeListener, null);
		}

		if (neutralText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
					neutralListener, null);
		}

		if (forceInverseBackground) {
			dialog.setInverseBackground(true);
		}

		// The list is built after the buttons and before the custom view is set.
		if (items != null || cursor != null || adapter != null) {
			createListView(dialog);
		}

		if (view != null) {
			if (viewSpacingSpecified) {
				dialog.setViewWithPadding(view, viewSpacingLeft,
						viewSpacingTop, viewSpacingRight, viewSpacingBottom);

			} else {
				dialog.setCustomView(view);
			}
		}
	}
}
