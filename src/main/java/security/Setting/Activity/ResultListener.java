/*
 * Callback that receives an activity result code, such as the RESULT_OK that PrivateEntryPassword
 * reports to its records.
 */
package security.Setting.Activity;

public interface ResultListener{
	public void onResult(int result);
}
