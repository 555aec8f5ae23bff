/*
 * Receives the verification code and message once signature checking finishes.
 */
package ect.emessager.main.data;

public interface SignListener {
	public void onSignResult(int signCode, String signResult);
}
