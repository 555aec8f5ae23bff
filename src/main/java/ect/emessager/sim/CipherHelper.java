/*
 * Encrypts text to an uppercase hex string and decrypts such strings back, using a JCE cipher
 * named by the algorithm given at construction. Both public text methods first turn the password
 * passed to them into a 16-byte key through keyFromPassword, which picks password bytes by the
 * fixed positions in keyOrder. They then run a fresh Cipher over the bytes, and toHex and fromHex
 * carry the ciphertext to and from text.
 */
package ect.emessager.sim;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper
{
	private String secret;
	private String algorithm;
	private int mode;
	private byte[] keyOrder;
	
	public CipherHelper(String algorithm, String secret, int mode)
	{
		this.algorithm = algorithm;
		this.secret = secret;
		this.mode = mode;
		// positions of the password bytes that make up the 16-byte key
		this.keyOrder = new byte[16];
		// Slot 5 is never assigned, so it stays 0, and key byte 5 always comes from the first
		// password byte.
		this.keyOrder[0]=(byte)15;this.keyOrder[1]=(byte)8;this.keyOrder[2]=(byte)11;this.keyOrder[3]=(byte)2;this.keyOrder[4]=(byte)9;this.keyOrder[6]=(byte)14;this.keyOrder[7]=(byte)6;
		this.keyOrder[8]=(byte)1;this.keyOrder[9]=(byte)7;this.keyOrder[10]=(byte)10;this.keyOrder[11]=(byte)13;this.keyOrder[12]=(byte)5;this.keyOrder[13]=(byte)3;this.keyOrder[14]=(byte)4;this.keyOrder[15]=(byte)12;
	}
	
	private void appendHexByte(StringBuffer hex, byte b)
	{
		final String chars="0123456789ABCDEF";
		// The mask is needed because b is sign-extended before the shift: for (byte)0xA7, b>>4 is
		// -6, and -6 & 0x0F is 10, giving 'A'; the low nibble 7 then gives '7', so the byte
		// becomes "A7".
		hex.append(chars.charAt((b>>4)&0x0F)).append(chars.charAt(b&0x0F));
	}
	
	private byte[] encrypt(byte[] keyBytes, byte[] clearTextBytes)
	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// The same algorithm string names both the key and the cipher transformation, so it must
		// be one the provider accepts for both and one that takes the 16-byte key built by
		// keyFromPassword, or init throws InvalidKeyException.
		SecretKey key=new SecretKeySpec(keyBytes, this.algorithm);
		Cipher cipher=Cipher.getInstance(this.algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(clearTextBytes);
	}
	
	private byte[] decrypt(byte[] keyBytes, byte[] encryptedBytes)
	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKey key=new SecretKeySpec(keyBytes, this.algorithm);
		Cipher cipher=Cipher.getInstance(this.algorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(encryptedBytes);
	}
	
	public String encryptText(String secret, String clearText)
	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// The key comes from the secret argument, not the one stored by the constructor; the clear
		// text is encoded with the platform default charset, which decryptText also uses to
		// rebuild the string.
		byte[] keyBytes=this.keyFromPassword(secret);
		byte[] clearTextBytes=clearText.getBytes();
		return toHex(this.encrypt(keyBytes, clearTextBytes));
	}
	
	public String toHex(byte[] ba)
	{
		// A null array yields an empty string, as does an empty one.
		if(ba==null) return "";
		StringBuffer hex=new StringBuffer(ba.length*2);
		for(int i=0; i<ba.length; ++i)
		{
			appendHexByte(hex, ba[i]);
		}
		return hex.toString();
	}
	
	public byte[] keyFromPassword(String secret)
	{
		byte[] keyData = new byte[16];
		byte[] s=secret.getBytes();
		// Positions past the end of the password are filled with 'C'. For the password "abc", key
		// byte 0 (position 15) is 'C', byte 3 (position 2) is 'c', byte 5 (position 0) is 'a' and
		// byte 8 (position 1) is 'b'.
		for(int i=0; i<16; i++)
		{
			if (this.keyOrder[i] >= s.length) keyData[i] = (byte)'C';
			else keyData[i] = s[this.keyOrder[i]];
		}
		return keyData;
	}
	
	public String decryptText(String secret, String text)
	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] keyBytes=this.keyFromPassword(secret);
		// The text must be hex as toHex writes it; exceptions from doFinal are passed on to the
		// caller.
		byte[] textBytes=fromHex(text);
		return new String(decrypt(keyBytes, textBytes));
	}
	
	public byte[] fromHex(String text)
	{
		int len = text.length();
		byte[] ba = new byte[len/2];

		// Each pair of characters becomes one byte, in upper or lower case alike, and a trailing
		// odd character is dropped: "0aFF1" gives {10, -1}, since 0xFF is 255 and byteValue wraps
		// it to -1. A non-hex pair throws NumberFormatException.
		for(int i=0; i < ba.length; i++) {
			if (i * 2 + 2 <= text.length()) ba[i] = Integer.valueOf(text.substring(i*2, i*2 +2), 16).byteValue();
		}
		return ba;
	}
}
