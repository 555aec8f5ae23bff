/*
 * Wraps CipherHelper with a fixed AES configuration to encrypt and decrypt strings, returning an
 * empty string instead of throwing when the cipher fails.
 */
package ect.emessager.sim;

public class AesUtil {

	public static String encrypt(String s) {

		String result = "";
		CipherHelper helper = new CipherHelper("AES", "", 128);
		try {
			result = helper.encryptText("", s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String decrypt(String s) {

		String result = "";
		CipherHelper helper = new CipherHelper("AES", "", 128);
		try {
			result = helper.decryptText("", s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
