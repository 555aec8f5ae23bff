/*
 * Pairs a result code (0 for a failed check and 1 otherwise, as SignVerifyStore sets it) with a
 * message.
 */
package ect.emessager.signverify;

public class VerifyResult {
	
	public int code;
	public String message;

	public VerifyResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
