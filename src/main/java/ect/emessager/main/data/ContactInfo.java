/*
 * Represents one message address, either a phone number or an email, with its contact name, person
 * id and avatar, and holds static state shared by all entries. init must run before get, post,
 * getByNumber, invalidateCache or the constructor, since each of them goes through the static
 * cache that init creates. Avatars come from getAvatar, which reads the contact photo bytes
 * through loadPhoto and shrinks them in decodeBitmap, falling back to a supplied default.
 * nameAndNumber is recomputed from name and number by updateNameAndNumber, which setNumber and
 * getByNumber both call.
 */
package ect.emessager.main.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ixvafen.ContactListItem;
import com.ixvafen.ContactDao;

import ect.emessager.main.util.NumberNormalizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

public class ContactInfo {
	String label;
	String number;
	String name;
	private String nameAndNumber;
	BitmapDrawable photo;
	boolean photoLoaded;
	byte[] photoBytes;
	long personId;
	int count;
	private long sortKey;
	String displayName;
	private boolean resolved;
	private boolean flagged = false;
	boolean needsRefresh;
	boolean valid;
	int typeCode;
	static ContactOwner cache;
	private static Context appContext;
	/**
	 * The Handler is built when the class loads, and a Handler made with no arguments needs a
	 * Looper on the current thread, so this class must first be used on a thread that has one.
	 */
	private static final ContentObserver contactObserver = new ContactChangeObserver(
			new Handler());
	/**
	 * Callbacks registered by addListener; every access in this file is synchronized on the set
	 * itself, and adding the same callback twice keeps a single entry.
	 */
	final static HashSet<ResultCallback> listeners = new HashSet();

	private static long lastInvalidated = 0L;
	/**
	 * Serializes notifyAvatarLoaded across threads, so avatar decoding and the listener call for
	 * two rows never run at the same time.
	 */
	private static Object lock = new Object();

	public static AvatarListener listener = null;

	public static ContactInfo get(String s, boolean flag) {
		return cache.get(s, flag);
	}

	static void log(String s) {
		Log.d("Contact", s);
	}

	/**
	 * Returns null when there is no person (personId 0) or a photo is already held; otherwise it
	 * reads as many bytes as the stream reports available, and yields null if memory runs out.
	 */
	private byte[] loadPhoto() {
		byte abyte0[] = null;
		if (personId == 0L || photo != null) {
			return null;
		}
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, personId);
		InputStream inputstream = ContactsContract.Contacts
				.openContactPhotoInputStream(appContext.getContentResolver(),
						uri);
		if (inputstream != null)
			try {
				abyte0 = new byte[inputstream.available()];
				inputstream.read(abyte0, 0, abyte0.length);
			} catch (IOException e) {
			} catch (OutOfMemoryError e) {
				abyte0 = null;
			} finally {
				if (inputstream != null) {
					try {
						inputstream.close();
					} catch (IOException e) {
					}
				}
			}
		return abyte0;
	}

	public static void init(Context context) {
		cache = new ContactOwner(context);
		ContactInitializer.init(context);
		appContext = context;
		// notifyForDescendants is true, so changes under any child URI of the SMS provider also
		// reach contactObserver.
		appContext.getContentResolver().registerContentObserver(
				Telephony.Sms.CONTENT_URI, true,
				contactObserver);
	}

	public static void post(Runnable runnable) {
		cache.post(runnable);
	}

	public static void notifyAvatarLoaded(Context context, int position,
			ContactInfo info, ContactListItem citem) {
		synchronized (lock) {
			// The list item's contact picture serves as the fallback when no photo can be decoded.
			Drawable drawable = info.getAvatar(context,
					ContactListItem.getContactPicture());
			if (listener != null) {
				listener.onAvatarLoaded(position, drawable, info, citem);
			}
		}
	}

	public static void setAvatarListener(AvatarListener listener) {
		ContactInfo.listener = listener;
	}

	public static boolean sameNumber(String number1, String number2) {
		// Both numbers are converted against the local number before they are compared, so two
		// spellings with the same international form count as equal.
		return NumberNormalizer.toInternationalNumber(
				ContactDao.getLocalNumber(), number1).equals(
				NumberNormalizer.toInternationalNumber(
						ContactDao.getLocalNumber(), number2));
	}

	public static ContactInfo getByNumber(String number) {
		ContactInfo entry = cache.lookup(number);
		// Recomputing nameAndNumber makes the returned entry reflect its current name and number.
		entry.updateNameAndNumber();
		return entry;
	}

	static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	public static void addListener(ResultCallback callback) {
		synchronized (listeners) {
			listeners.add(callback);
		}
	}

	public static String formatNameAndNumber(String name, String number) {
		// Formats as: name <number>, or just the number when there is no distinct name
		String formattedNumber = number;
		if (!Telephony.Mms.isEmailAddress(number)) {
			formattedNumber = PhoneNumberUtils.formatNumber(number);
		}
		final String formattedName = name;
		// A null or empty name, or a name equal to the raw number, yields the number alone; email
		// addresses skip phone formatting and pass through unchanged.
		if (TextUtils.isEmpty(formattedName) || formattedName.equals(number)) {
			return formattedNumber;
		} else {
			return formattedName + " <" + formattedNumber + ">";
		}
	}

	public static void invalidateCache() {
		if (Log.isLoggable("Mms:app", 2)) {
			log("invalidateCache");
		}
		cache.invalidate();
	}

	public static void removeListener(ResultCallback callback) {
		synchronized (listeners) {
			listeners.remove(callback);
		}
	}

	ContactInfo(String s) {
		// reserved numbers are never looked up in the cache
		if (!(s.equals("+8600000000000") || s.equals("00000000000"))) {
			if (!(s.equals("+8600000000001") || s.equals("00000000001"))) {
				// Only non-reserved numbers get an empty name and a validity check from the cache.
				// The reserved ones keep a null name and valid false, and getDisplayName and
				// formatNameAndNumber treat that null name like an empty one.
				name = "";
				this.valid = cache.isValid(s);
			} else
				this.valid = false;
		} else {
			this.valid = false;
		}
		// setNumber also computes nameAndNumber and marks the entry resolved, which the next line
		// turns back to false.
		setNumber(s);
		resolved = false;
		label = "";
		personId = 0L;
		count = 0;
		needsRefresh = true;
	}

	public synchronized long getPersonId() {
		return personId;
	}

	final void updateNameAndNumber() {
		nameAndNumber = formatNameAndNumber(name, number);
	}

	public synchronized long getSortKey() {
		return sortKey;
	}

	public synchronized Uri getUri() {
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, personId);
		return uri;
	}

	public boolean isValid() {
		return this.valid;
	}

	public synchronized void setSortKey(long l) {
		sortKey = l;
	}

	public synchronized String getDisplayName() {
		if (TextUtils.isEmpty(name))
			return number;
		else
			return name;
	}

	public synchronized boolean isEmail() {
		boolean flag = Telephony.Mms.isEmailAddress(number);
		return flag;
	}

	public void setFlagged(boolean flag) {
		flagged = flag;
	}

	public synchronized void invalidate() {
		needsRefresh = true;
		// Asks the cache for this number again with the flag off; the entry it returns is not
		// kept.
		cache.get(number, false);
	}

	public synchronized boolean hasPerson() {
		return personId > 0L;
	}

	public synchronized int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResolved(boolean flag) {
		resolved = flag;
	}

	public synchronized String getNormalizedNumber() {
		// Removes spaces only, so "+86 10 123" becomes "+8610123" while dashes and brackets stay.
		return number.replace(" ", "");
	}

	public boolean isResolved() {
		return resolved;
	}

	public synchronized Drawable getAvatar(Context context,
			Drawable defDrawable) {
		BitmapDrawable drawable = null;

		// Only these two of the constructor's four reserved numbers get the default picture;
		// comparing the space-free form also matches them when they are stored with spaces.
		if (getNormalizedNumber().equals("+8600000000000")
				|| getNormalizedNumber().equals("00000000000")) {
			return ContactListItem.getDefaultPicture();
		}
		byte[] bytes = loadPhoto();
		if (bytes != null) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeBitmap(bytes);
				if (bitmap != null)
					drawable = new BitmapDrawable(
							context.getResources(), bitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		// defDrawable comes back when there is no person, a photo is already held, reading fails,
		// or decoding yields nothing.
		return drawable != null ? drawable : defDrawable;
	}

	public synchronized void setNumber(String number) {
		this.number = number;
		updateNameAndNumber();
		resolved = true;
	}

	public synchronized String getNameAndNumber() {
		return nameAndNumber;
	}

	public synchronized String getNumber() {
		return number;
	}

	/**
	 * Same as getDisplayName.
	 */
	public String getName() {
		return getDisplayName();
	}

	/**
	 * The number in international form, the form the private box stores.
	 */
	public String getPhoneKey() {
		return NumberNormalizer.toInternationalNumber(ContactDao.getLocalNumber(), getNumber());
	}

	/**
	 * The keys a list row may carry for this entry: the number as stored, and without spaces.
	 */
	public String getPrimaryKey() {
		return getNumber();
	}

	public String getSecondaryKey() {
		return getNormalizedNumber();
	}

	@Override
	public String toString() {
		// Null fields print as the text null, and hash shows this object's hashCode, so separate
		// entries for the same number can be told apart.
		return String
				.format("{ number=%s, name=%s, nameAndNumber=%s, label=%s, person_id=%d, hash=%d }",
						new Object[] { number != null ? number : "null",
								name != null ? name : "null",
								nameAndNumber != null ? nameAndNumber : "null",
								label != null ? label : "null",
								Long.valueOf(personId),
								Integer.valueOf(hashCode()) });
	}

	private Bitmap decodeBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		try {
			int size = 70; // not longer than 70
			int scaleTo = 1;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			int h = options.outHeight;
			int w = options.outWidth;

			// Halves both sides while each half would stay at least 70, doubling the sample size
			// each time. For example, 300x200 becomes 150x100 with scale 2, and the next halving
			// to 75x50 fails the test, so the scale stays 2. A side under 140 or a failed bounds
			// read gives scale 1.
			while (true) {
				if (h / 2 < size || w / 2 < size) {
					break;
				}
				h /= 2;
				w /= 2;
				scaleTo *= 2;
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = scaleTo;

			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		} catch (Exception e) {
		}
		return bitmap;
	}
}
