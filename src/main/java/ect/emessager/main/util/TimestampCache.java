package ect.emessager.main.util;

import java.util.HashMap;

/**
 * Class to cache timestamp values by key.
 */
public class TimestampCache {
	/**
	 * One map is shared by every caller. Access goes through synchronized static methods, and
	 * entries stay until removed.
	 */
	private static final HashMap<Object, Long> timestamps = new HashMap<Object, Long>();

	/**
	 * @param key
	 *            unique key to call a timestamp
	 * @return timestamp of key, or -1 if none is stored
	 */
	public static synchronized long getTimestamp(Object key) {
		Long tsObj = timestamps.get(key);
		// A missing key returns -1, so a stored -1 reads the same as no entry.
		return (tsObj != null) ? tsObj.longValue() : -1;
	}

	/**
	 * Puts a new timestamp value for a given key
	 * @param key
	 *            key to put a new timestamp
	 * @param timestamp
	 *            new timestamp value to put to key
	 */
	public static synchronized void putTimestamp(Object key, long timestamp) {
		timestamps.put(key, timestamp);
	}

	/**
	 * Removes an existing timestamp, for a given key.
	 * @param key
	 */
	public static synchronized void removeTimestamp(Object key) {
		timestamps.remove(key);
	}
}
