/*
 * Decrypts hex-encoded ciphertext with a javax.crypto cipher whose 16-byte key is derived from a
 * text. decrypt builds the key bytes through a fixed index table, converts the hex to bytes, and
 * runs a single doFinal in decrypt mode with the algorithm passed to the constructor.
 */
package ect.emessager.main.user;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class UserCipher {
	private int version;

	private String algorithm;
	private byte[] permutation;
	private String keyText;

	public UserCipher(String algorithm, String keyText, int version) {
		this.algorithm = algorithm;
		this.keyText = keyText;
		this.version = version;
		// order in which bytes of the key text are taken to build the key
		byte[] tmpKey = new byte[16];
		tmpKey[0] = 15;
		tmpKey[1] = 8;
		tmpKey[2] = 11;
		tmpKey[3] = 2;
		tmpKey[4] = 9;
		tmpKey[6] = 14;
		tmpKey[7] = 6;
		tmpKey[8] = 1;
		tmpKey[9] = 7;
		tmpKey[10] = 10;
		tmpKey[11] = 13;
		tmpKey[12] = 5;
		tmpKey[13] = 3;
		tmpKey[14] = 4;
		tmpKey[15] = 12;
		permutation = tmpKey;
	}

	/**
	 * Fills each of the 16 key positions with the text byte at the index the permutation table
	 * names there. A text too short for an index gets the pad byte instead, and text bytes at
	 * indices the table never names are ignored.
	 */
	public byte[] toKey(String text) {
		int start = 0;
		byte[] tmpKeyArr = new byte[16];
		// getBytes uses the platform default charset, so non-ASCII key text can yield different
		// key bytes on different platforms.
		byte[] bytes = text.getBytes();
		int end = bytes.length;
		while (start < 16) {
			int index = this.permutation[start];
			if (index >= end) {
				// positions beyond the text are padded with 'C'
				tmpKeyArr[start] = 67;
			} else {
				tmpKeyArr[start] = bytes[index];
			}
			start++;
		}
		return tmpKeyArr;
	}

	/**
	 * Reads two hex digits per byte in either case. For example, "0aff" gives {0x0a, -1}, since
	 * 255 narrows to a signed byte. An odd trailing digit is dropped, and a non-hex pair throws
	 * NumberFormatException.
	 */
	public byte[] hexToBytes(String hexText) {
		int start = 0;
		int end = hexText.length() / 2;
		byte[] bytes = new byte[end];
		while (start < end) {
			if (start * 2 + 2 <= hexText.length()) {
				bytes[start] = Integer.valueOf(hexText.substring(start * 2, (start * 2) + 2), 16).byteValue();
			}
			start++;
		}
		return bytes;
	}

	private byte[] decryptBytes(byte[] keyBytes, byte[] cipherText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, algorithm);
		// Mode and padding come from the algorithm string, with provider defaults for a bare name,
		// and a key length the algorithm rejects raises InvalidKeyException.
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(cipherText);
	}

	public String decrypt(String key, String cipherHex) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The plaintext bytes are decoded with the platform default charset.
		return new String(decryptBytes(toKey(key), hexToBytes(cipherHex)));
	}
}
