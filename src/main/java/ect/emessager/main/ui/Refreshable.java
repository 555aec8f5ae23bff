/*
 * Contract for objects that reload their displayed state on request.
 */
package ect.emessager.main.ui;

public interface Refreshable {
	public void refresh();
}
