/*
 * Callback for a change in a text selection, given the selection's start and end offsets.
 */
package ect.emessager.main.ui;

public  interface SelectionListener {
	public void onSelectionChanged(int selectStart, int selectEnd);
}
