/*
 * Single-method callback that receives a chosen word as a string.
 */
package security.Setting.InformationIntercept;

public interface WordSelectionCallback {
	void onWordSelected(String word);
}
