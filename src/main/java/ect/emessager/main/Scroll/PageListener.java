package ect.emessager.main.Scroll;

/**
 * Feedback from the ScrollLayout - page changes and view events 
 * 
 */
public interface PageListener {
	/**
	 * Receives the clamped target index as the snap animation starts.
	 */
	public void onPageChanged(int whichOne);
	/** called if a user tries to scroll of the right hand end */
	public void onLastPageSwipe();
	public boolean canAdvance();
}
