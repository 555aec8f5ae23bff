/*
 * Turns a password into a fixed 16-byte key and uses it with the configured javax.crypto
 * transformation to encrypt text into an uppercase hex string, and to decrypt such hex back to
 * text. encryptString runs padToBlock, then encryptBlock, then toHex. decryptString runs
 * padToBlock, then fromHex, then decryptBlock, so both directions derive the same key from the
 * same password. A new Cipher is obtained and initialised on every call.
 */
package com.zaldevo.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {

	/**
	 * Index table read by padToBlock: entry i names which password byte goes to key position i.
	 */
	private byte[] permutation;
	private String algorithm;
	private String key;
	private int variant;

	public AesHexCipher(String algorithm, String key, int variant) {
		super();
		this.algorithm = algorithm;
		this.key = key;
		this.variant = variant;
		permutation = new byte[16];
		permutation[0] = 15;
		permutation[1] = 8;
		permutation[2] = 11;
		permutation[3] = 2;
		permutation[4] = 9;
		permutation[6] = 14;
		permutation[7] = 6;
		permutation[8] = 1;
		permutation[9] = 7;
		permutation[10] = 10;
		permutation[11] = 13;
		permutation[12] = 5;
		permutation[13] = 3;
		permutation[14] = 4;
		permutation[15] = 12;
	}

	/**
	 * Each nibble is masked after the shift so that negative bytes still map to 0..15; for example
	 * -1 (0xFF) appends "FF".
	 */
	private void appendHex(StringBuffer sb, byte b) {
		String hexNumbers = "0123456789ABCDEF";
		sb.append(hexNumbers.charAt((b >> 4) & 0x0f)).append(
				hexNumbers.charAt(b & 0x0f));
	}

	private byte[] encryptBlock(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The algorithm string serves both as the key spec algorithm and as the Cipher
		// transformation, so it must be valid for both uses.
		SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithm);
		Cipher cipher = Cipher.getInstance(algorithm);

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;

	}

	private byte[] decryptBlock(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithm);
		Cipher cipher = Cipher.getInstance(algorithm);

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public String encryptString(String password, String text)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] passwordBlock = padToBlock(password);
		// text.getBytes() uses the platform default charset, which decryptString also uses when it
		// rebuilds the String.
		byte[] encryptedBytes = encryptBlock(passwordBlock, text.getBytes());
		return toHex(encryptedBytes);
	}

	public String toHex(byte[] bytes) {
		// A null array gives an empty string rather than an exception.
		if (bytes == null)
			return "";
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			appendHex(sb, bytes[i]);
		return sb.toString();
	}

	public byte[] padToBlock(String password) {
		// Always returns 16 bytes. Position i takes the password byte at index permutation[i], or
		// the constant 67 when that index lies beyond the password. For example, permutation[3] is
		// 2, so a password of three or more bytes puts its third byte at position 3, and a shorter
		// one puts 67 there. Password bytes past index 15 never reach the key.
		byte[] passwdBlock = new byte[16];
		byte[] passwdBytes = password.getBytes();
		int passwdLength = passwdBytes.length;
		for (int i = 0; i < 16; i++) {
			if (permutation[i] >= passwdLength) {
				passwdBlock[i] = 67;
				continue;
			} else if (permutation[i] < passwdLength) {
				passwdBlock[i] = passwdBytes[permutation[i]];
			}
		}
		return passwdBlock;
	}

	public String decryptString(String password, String encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] passwordBlock = padToBlock(password);
		byte[] encryptedBytes = fromHex(encrypted);

		byte[] decryptedBytes = decryptBlock(passwordBlock, encryptedBytes);
		String decrypted = new String(decryptedBytes);
		return decrypted;

	}

	public byte[] fromHex(String hex) {
		// Each pair of characters becomes one byte, so an odd trailing character is dropped.
		// Integer.valueOf throws NumberFormatException on a non-hex pair, and byteValue wraps
		// values above 127, so "FF" gives -1.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; ++i) {
			if (i * 2 + 2 <= hex.length()) {
				String substring = hex.substring(i * 2, i * 2 + 2);
				Integer intVal = Integer.valueOf(substring, 16);
				bytes[i] = intVal.byteValue();
			}
		}
		return bytes;
	}

}
