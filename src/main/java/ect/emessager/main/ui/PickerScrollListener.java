/*
 * Callback receiving the new position when a picker's selection changes.
 */
package ect.emessager.main.ui;

public interface PickerScrollListener {
    public void onSelectionChanged(int position);
}
