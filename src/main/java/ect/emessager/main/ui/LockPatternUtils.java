/*
 * Stores and checks the app's lock pattern and lock password for one of two independent lock sets,
 * normal or secure, chosen at construction. Hashes are written to key files in the app's data
 * directory, while the lock type, enabled, visible and tactile flags, and the lockout deadline go
 * into default shared preferences, with keys prefixed "secure." in secure mode. Saving writes a
 * key file and records the lock type, and checking hashes the candidate the same way and compares
 * it with the file. isPatternOrPasswordRequired combines the stored type, the enabled flag and
 * whether a key file holds data, and getPasswordType tells which kind of lock to ask for.
 */
package ect.emessager.main.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.security.MessageDigest;
import android.util.Log;

import com.google.android.collect.Lists;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public class LockPatternUtils
{
	private static String PREFS_NAME = "ect_sms_security_settings_preference";
	private final Context context;
	private final ContentResolver contentResolver;
	private String gestureKeyPath;
	private String passwordKeyPath;
	private DevicePolicyManager devicePolicyManager;
	private boolean secureMode;

	/**
	 * Builds both key-file paths under the app's data directory; secure mode uses the
	 * secure_-prefixed file names, so the two lock sets never share a file.
	 */
	public LockPatternUtils(Context context, boolean secureMode)
	{
		this.context = context;
		this.contentResolver = context.getContentResolver();
		this.secureMode = secureMode;
		if (this.secureMode)
		{
			gestureKeyPath = new StringBuilder().append(context.getApplicationInfo().dataDir).append('/').append("secure_gesture.key").toString();

			passwordKeyPath = new StringBuilder().append(context.getApplicationInfo().dataDir).append('/').append("secure_password.key").toString();
		}
		else
		{
			gestureKeyPath = new StringBuilder().append(context.getApplicationInfo().dataDir).append('/').append("gesture.key").toString();

			passwordKeyPath = new StringBuilder().append(context.getApplicationInfo().dataDir).append('/').append("password.key").toString();
		}
	}

	private long getPrefLong(String key, long deflt)
	{
		return PreferenceManager.getDefaultSharedPreferences(this.context).getLong(key, deflt);
	}

	/**
	 * Emits two upper-case hex digits per byte, high nibble first; the & 0xF after the shift drops
	 * sign extension, so (byte)0xAB gives "AB" and a 20-byte digest gives 40 characters.
	 */
	private static String bytesToHex(byte[] bytes)
	{
		StringBuffer hex = new StringBuffer();

		for (int i = 0; i < bytes.length; ++i)
		{
			hex.append("0123456789ABCDEF".charAt(bytes[i] >> 4 & 0xF)).append("0123456789ABCDEF".charAt(bytes[i] & 0xF));
		}

		return hex.toString();
	}

	private void putPrefBoolean(String key, boolean value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Any non-digit with no digit gives ALPHABETIC, digits only give NUMERIC, both give
	 * ALPHANUMERIC, and an empty string gives 0; e.g. "1234" is NUMERIC, "ab12" is ALPHANUMERIC,
	 * "a-b" is ALPHABETIC.
	 */
	public static int classifyPasswordType(String password)
	{
		int len = password.length();
		boolean foundDigit = false;
		boolean foundOtherChar = false;

		for (int i = 0; i < len; ++i)
		{
			if (Character.isDigit(password.charAt(i)))
				foundDigit = true;
			else {
				foundOtherChar = true;
			}
		}

		if ((!foundDigit) || (!foundOtherChar)){
			if (foundOtherChar)
				return DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
			if (foundDigit) {
				return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
			}
			return 0;
		}

		return DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
	}

	private void putPrefLong(String key, long value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Encodes each cell of the 3x3 grid as one byte, row*3+column, in the range 0..8, so row 1
	 * column 2 becomes 5; a null pattern gives an empty string.
	 */
	public static String patternToString(List<PatternCell> pattern)
	{
		if (pattern == null) {
			return "";
		}
		int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; ++i) {
			PatternCell cell = (PatternCell)pattern.get(i);
			res[i] = (byte)(cell.getRow() * 3 + cell.getColumn());
		}

		return new String(res);
	}

	/**
	 * Reverses patternToString: byte 5 becomes row 5/3=1 and column 5%3=2; it expects bytes 0..8
	 * as patternToString produces them.
	 */
	public static List<PatternCell> stringToPattern(String string)
	{
		List res = Lists.newArrayList();

		byte[] bytes = string.getBytes();
		for (int i = 0; i < bytes.length; ++i) {
			byte b = bytes[i];
			res.add(PatternCell.of(b / 3, b % 3));
		}
		return res;
	}

	/**
	 * Uses the same row*3+column cell bytes as patternToString and digests them with SHA-1 into 20
	 * bytes; this is what savePattern writes and checkPattern compares. If SHA-1 is unavailable,
	 * the raw cell bytes are returned instead.
	 */
	private static byte[] hashPattern(List<PatternCell> pattern)
	{
		if (pattern == null) {
			return null;
		}

		int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; ++i) {
			PatternCell cell = (PatternCell)pattern.get(i);
			res[i] = (byte)(cell.getRow() * 3 + cell.getColumn());
		}
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] hash = md.digest(res);
			return hash; } catch (NoSuchAlgorithmException nsa) {
		}
		return res;
	}

	// true only if the file can be opened and holds at least one byte
	private boolean fileExists(String filename)
	{
		boolean result = false;

		try
		{
			RandomAccessFile raf = new RandomAccessFile(filename, "r");
			try {
				raf.readByte();
				result = true;
			} finally {
				raf.close();
			}
		} catch (FileNotFoundException fnfe) {
		}
		catch (IOException ioe) {
		}
		return result;
	}

	private boolean getPrefBoolean(String key)
	{
		return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, false);
	}

	/**
	 * Keeps one random long under lockscreen.passwordSalt, created on first use; the key has no
	 * secure prefix, so both modes salt with the same value. A stored 0 counts as not yet created,
	 * and the hex text of the value is what hashPassword appends.
	 */
	private String getSalt()
	{
		String key = "lockscreen.passwordSalt";
		long salt = getPrefLong(key, 0L);
		if (salt == 0L) {
			try {
				salt = SecureRandom.getInstance("SHA1PRNG").nextLong();
				putPrefLong(key, salt);
				Log.v("Ect_Sms_LockPatternUtils", "Initialized lock password salt");
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new IllegalStateException("Couldn't get SecureRandom number", e);
			}
		}
		return Long.toHexString(salt);
	}

	/**
	 * Fetches the device policy service once and caches it; if the service is missing it logs and
	 * returns null, so getPasswordMinLength and getPasswordQuality2 would then fail on the call.
	 */
	public DevicePolicyManager getDevicePolicyManager()
	{
		if (this.devicePolicyManager == null) {
			this.devicePolicyManager = ((DevicePolicyManager)this.context
					.getSystemService("device_policy"));

			if (this.devicePolicyManager == null) {
				Log.e("Ect_Sms_LockPatternUtils", "Can't get DevicePolicyManagerService: is it running?", new IllegalStateException("Stack trace:"));
			}

		}

		return this.devicePolicyManager;
	}

	/**
	 * Writes hashPassword's bytes to the password key file, or truncates the file to zero length
	 * for null so that isPasswordSet turns false. For a non-null password it then stores
	 * classifyPasswordType's result under the mode's passwordType key, which getPasswordType,
	 * isAlternativeUnlockType and isPatternOrPasswordRequired read.
	 */
	public void savePassword(String password, int passwordQuality)
	{
		byte[] bytes = hashPassword(password);
		RandomAccessFile raf = null;
		try
		{
			raf = new RandomAccessFile(passwordKeyPath, "rw");
			if (password == null)
				raf.setLength(0L);
			else {
				raf.write(bytes, 0, bytes.length);
			}
			raf.close();

			if (password != null)
			{
				int typelen;
				String key;
				String key1;
				int typelen1;
				if ((typelen = classifyPasswordType(password)) != 0)
				{
					if (this.secureMode)
						key = "secure.lockscreen.passwordType";
					else {
						key = "lockscreen.passwordType";
					}
					putPrefLong(key, typelen);
					//存出键值对
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
					if (this.secureMode)
						editor.putInt("secure_" + typelen, typelen);
					else {
						editor.putInt("" + typelen, typelen);
					}

					editor.commit();
				}
				else
				{
					if (this.secureMode)
						key1 = "secure.lockscreen.passwordType";
					else {
						key1 = "lockscreen.passwordType";
					}
					typelen1 = typelen;

					putPrefLong(key1, typelen1);
					//存出键值对
					SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
					if (this.secureMode)
						editor1.putInt("Secure_0", 0);
					else {
						editor1.putInt("0", 0);
					}

					editor1.commit();
				}

			}
			else
			{
				SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
				if (this.secureMode)
					editor1.putInt("Secure_0", 0);
				else {
					editor1.putInt("0", 0);
				}

				editor1.commit();
			}
		}
		catch (FileNotFoundException fnfe) {
			Log.e("Ect_Sms_LockPatternUtils", "Unable to save lock pattern to " + passwordKeyPath);
		} catch (IOException ioe) {
			Log.e("Ect_Sms_LockPatternUtils", "Unable to save lock pattern to " + passwordKeyPath);
		}
	}

	public void setLockPatternEnabled(boolean enabled)
	{
		String key;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

		if (this.secureMode)
			key = "secure.lockscreen.lockPatternEnabled";
		else {
			key = "lockscreen.lockPatternEnabled";
		}

		editor.putBoolean(key, enabled);
		editor.commit();
	}

	// an empty password file accepts the default password "1234"
	public boolean checkPassword(String password) {
		boolean result = true;
		try {
			RandomAccessFile raf = new RandomAccessFile(passwordKeyPath, "r");
			byte[] stored = new byte[(int)raf.length()];
			int got = raf.read(stored, 0, stored.length);
			raf.close();
			if (got <= 0) {
				return password.equals("1234");
			}

			// Re-hashes the candidate with the same salt, so it matches only when all 72 stored
			// bytes equal the fresh SHA-1 and MD5 hex.
			return Arrays.equals(stored, hashPassword(password));
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		}
		return result;
	}

	public boolean checkPattern(List<PatternCell> pattern) {
		boolean result = true;
		try {
			RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "r");
			byte[] stored = new byte[(int)raf.length()];
			int got = raf.read(stored, 0, stored.length);
			raf.close();
			if (got <= 0) {
				return result;
			}

			// Compares the stored digest with the SHA-1 of the candidate's cell bytes; the order
			// of cells matters, so the same cells drawn in another order do not match.
			return Arrays.equals(stored, hashPattern(pattern));
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		}
		return result;
	}

	public int getPasswordMinLength() {
		return getDevicePolicyManager().getPasswordMinimumLength(null);
	}

	/**
	 * A null pattern truncates the gesture file so that isPatternSet returns false. Otherwise the
	 * SHA-1 digest is written, patterneverchosen is set and the lock type becomes
	 * PASSWORD_QUALITY_SOMETHING, the type that isPatternOrPasswordRequired and LockPatternManager
	 * treat as a pattern lock.
	 */
	public void savePattern(List<PatternCell> pattern) {
		byte[] bytes = hashPattern(pattern);
		RandomAccessFile raf = null;
		try
		{
			raf = new RandomAccessFile(gestureKeyPath, "rw");
			if (pattern == null)
				raf.setLength(0L);
			else
				raf.write(bytes, 0, bytes.length);

			raf.close();

			DevicePolicyManager dpm = getDevicePolicyManager();

			if (pattern != null) {
				String key;
				if (this.secureMode)
					key = "secure.lockscreen.patterneverchosen";
				else {
					key = "lockscreen.patterneverchosen";
				}

				putPrefBoolean(key, true);
				String keytype;
				long typelen;
				if (this.secureMode) {
					keytype = "secure.lockscreen.passwordType";
					typelen = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
				} else {
					keytype = "lockscreen.passwordType";
					typelen = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
				}
				putPrefLong(keytype, typelen);
			}
		} catch (FileNotFoundException fnfe) {
			Log.e("Ect_Sms_LockPatternUtils", "Unable to save lock pattern to " + gestureKeyPath);
		} catch (IOException ioe) {
			Log.e("Ect_Sms_LockPatternUtils", "Unable to save lock pattern to " + gestureKeyPath);
		}
	}

	public void setLockPatternVisible(boolean visible) {
		String key;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

		if (this.secureMode)
			key = "secure.lockscreen.lockPatternVisible";
		else {
			key = "lockscreen.lockPatternVisible";
		}
		editor.putBoolean(key, visible);

		editor.commit();
	}

	public int getPasswordQuality2() {
		return getDevicePolicyManager().getPasswordQuality(null);
	}

	public void setTactileFeedbackEnabled(boolean enabled)
	{
		String key;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

		if (this.secureMode)
			key = "secure.locksrceen.lockPatternTactileFeedbackEnabled";
		else {
			key = "locksrceen.lockPatternTactileFeedbackEnabled";
		}
		editor.putBoolean(key, enabled);
		editor.commit();
	}

	public boolean isPatternSet()
	{
		return fileExists(gestureKeyPath);
	}

	/**
	 * Appends getSalt's hex to the password, then concatenates the hex of its SHA-1 (40
	 * characters) and MD5 (32 characters) into 72 ASCII bytes. Null input gives null, and a
	 * missing algorithm logs a warning and also gives null.
	 */
	public byte[] hashPassword(String password)
	{
		if (password == null) {
			return null;
		}
		String algo = null;
		byte[] bytes = null;
		try {
			byte[] saltedPassword = (password + getSalt()).getBytes();
			algo = "SHA-1";
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(saltedPassword);

			algo = "MD5";
			byte[] md5 = MessageDigest.getInstance("MD5").digest(saltedPassword);

			bytes = (new StringBuilder().append(bytesToHex(sha1)).append(bytesToHex(md5))).toString().getBytes();
		} catch (NoSuchAlgorithmException e) {
			Log.w("Ect_Sms_LockPatternUtils", "Failed to encode string because of missing algorithm: " + algo);
		}

		return bytes;
	}

	public boolean isPasswordSet() {
		return fileExists(passwordKeyPath);
	}

	public boolean isPatternNeverChosen() {
		String key;
		if (this.secureMode) {
			key = "secure.lockscreen.patterneverchosen";
		}
		else {
			key = "lockscreen.patterneverchosen";
		}
		return getPrefBoolean(key);
	}

	/**
	 * Empties both key files through savePassword(null) and savePattern(null) and turns the
	 * pattern flag off, so isPatternOrPasswordRequired returns false afterwards even though the
	 * stored type ends as SOMETHING.
	 */
	public void clearLock() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		if (this.secureMode) {
			editor.putInt("secure.lockscreen.passwordType", 0);
			editor.commit();
			savePassword(null, DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);

			setLockPatternEnabled(false);
			savePattern(null);
			putPrefLong("secure.lockscreen.passwordType", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
		}
		else {
			editor.putInt("lockscreen.passwordType", 0);
			editor.commit();
			savePassword(null, DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);

			setLockPatternEnabled(false);
			savePattern(null);
			putPrefLong("lockscreen.passwordType", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
		}
	}

	/**
	 * Reads the mode's stored type as a long and narrows it to int; it returns 0 when none was
	 * saved, which isPatternOrPasswordRequired treats as no lock.
	 */
	public int getPasswordType()
	{
		String keytype;
		if (this.secureMode) {
			keytype = "secure.lockscreen.passwordType";
		}
		else {
			keytype = "lockscreen.passwordType";
		}

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		long t = mPrefs.getLong(keytype, 0L);
		return (int)t;
	}

	/**
	 * True only for a stored text-password type (alphabetic, numeric or alphanumeric) whose key
	 * file also holds data; a pattern type, type 0 or an empty file gives false.
	 */
	public boolean isAlternativeUnlockType() {
		String keytype;
		long passwordType;
		long currenttype;
		boolean alternate;
		if (this.secureMode) {
			keytype = "secure.lockscreen.passwordType";
			currenttype = 0L;
		} else {
			keytype = "lockscreen.passwordType";
			currenttype = 0L;
		}

		passwordType = getPrefLong(keytype, currenttype);

		alternate = passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
		alternate = alternate || passwordType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
		alternate = alternate || passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;

		return (isPasswordSet()) && (alternate);
	}

	/**
	 * Needs the enabled flag on and a stored type of SOMETHING; a missing type defaults to
	 * SOMETHING here, so until a type is saved only the flag decides.
	 */
	public boolean isPatternEnabledForLock() {
		long currenttype;
		String keyenable;
		String keytype;

		if (this.secureMode) {
			keyenable = "secure.lockscreen.lockPatternEnabled";
			currenttype = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
			keytype = "secure.lockscreen.passwordType";
		}
		else {
			keyenable = "lockscreen.lockPatternEnabled";
			currenttype = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
			keytype = "lockscreen.passwordType";
		}

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);

		return (mPrefs.getBoolean(keyenable, false)) && (getPrefLong(keytype, currenttype) == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
	}

	/**
	 * Defaults to true, so the drawn path is shown until the user turns it off for this mode.
	 */
	public boolean isLockPatternVisible() {
		String keyvisible;
		if (this.secureMode) {
			keyvisible = "secure.lockscreen.lockPatternVisible";
		}
		else {
			keyvisible = "lockscreen.lockPatternVisible";
		}
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		return (mPrefs.getBoolean(keyvisible, true));
	}

	/**
	 * Also defaults to true when the preference was never written for this mode.
	 */
	public boolean isTactileFeedbackEnabled() {
		String keyvisible;
		if (this.secureMode) {
			keyvisible = "secure.locksrceen.lockPatternTactileFeedbackEnabled";
		}
		else {
			keyvisible = "locksrceen.lockPatternTactileFeedbackEnabled";
		}
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		return (mPrefs.getBoolean(keyvisible, true));
	}

	/**
	 * The deadline is elapsedRealtime plus 30000 ms, stored per mode and returned so the caller
	 * can count down to it.
	 */
	public long setLockoutDeadline() {
		String key;
		long time = SystemClock.elapsedRealtime() + 30000L;
		if (this.secureMode)
			key = "secure.lockscreen.lockoutattemptdeadline";
		else {
			key = "lockscreen.lockoutattemptdeadline";
		}
		putPrefLong(key, time);
		return time;
	}

	/**
	 * Returns the stored deadline only while it lies between now and now plus 30 s; e.g. with now
	 * at 1000, a stored 20000 is kept, while 40000 (past 31000) or 500 (already passed) gives 0.
	 */
	public long getLockoutDeadline() {
		String key;
		long deadline;
		if (this.secureMode)
			key = "secure.lockscreen.lockoutattemptdeadline";
		else {
			key = "lockscreen.lockoutattemptdeadline";
		}
		long deadline2 = getPrefLong(key, 0L);
		long now = SystemClock.elapsedRealtime();

		if ((deadline2 < now) || (deadline2 > now + 30000L)) {
			deadline = 0L;
		}
		else  {
			deadline = deadline2;
		}
		return deadline;
	}

	/**
	 * A pattern lock counts only when the type is SOMETHING, the enabled flag is on and the
	 * gesture file has data. A text lock counts only when the type is one of the three text
	 * qualities and the password file has data. Type 0 matches neither case and gives false.
	 */
	public boolean isPatternOrPasswordRequired() {
		long type = getPasswordType();

		boolean is_base_pwd = type == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;

		is_base_pwd = is_base_pwd || type == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;

		is_base_pwd = is_base_pwd || type == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;

		boolean is_pattern = type == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;

		return ((is_pattern) && (isPatternEnabledForLock()) && (isPatternSet())) || ((is_base_pwd) && (isPasswordSet()));
	}
}
