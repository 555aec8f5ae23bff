/*
 * Tests AesUtil's round trip and the shape of its ciphertext, then CipherHelper's key from a
 * password, its round trip and the dependence of its output on the password.
 */
package ect.emessager.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AesUtilTest {

	@Test
	public void encryptedTextIsHexAndDecryptsBack() {
		String clear = "reqSignVerify";
		String encrypted = AesUtil.encrypt(clear);
		// Uppercase hex in whole runs of 32 characters, one per 16-byte block, so the length is a
		// positive multiple of 32.
		assertTrue(encrypted.matches("([0-9A-F]{32})+"));
		assertEquals(clear, AesUtil.decrypt(encrypted));
	}

	@Test
	public void keyTakesPasswordBytesInOrderAndPadsShortPasswords() throws Exception {
		CipherHelper helper = new CipherHelper("AES", "", 128);
		assertEquals("PIL", new String(helper.keyFromPassword("ABCDEFGHIJKLMNOP"), "US-ASCII").substring(0, 3));
		assertEquals("CCCCCCCCCCCCCCCC", new String(helper.keyFromPassword(""), "US-ASCII"));
		String encrypted = helper.encryptText("secret-one-16chr", "hello");
		assertEquals("hello", helper.decryptText("secret-one-16chr", encrypted));
		assertFalse(encrypted.equals(helper.encryptText("secret-two-16chr", "hello")));
	}
}
