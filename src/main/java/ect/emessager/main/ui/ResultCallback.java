package ect.emessager.main.ui;

/**
 * Receives results from list items through MessageListItem's static field. Listeners here send
 * codes 1, 2 and 3.
 */
public interface ResultCallback {
	/** 
	 * @param what 内容类型
	 * @param extras 内容
	 */
	public void onResult(int what, String extras);
}
