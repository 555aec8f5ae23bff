package ect.emessager.main;

import android.content.Context;

/**
 * Range of the per-thread message limit that auto-delete keeps, as offered by the limit picker of
 * the application settings. init runs once at application start.
 */
public class DeleteLimits {
	private static final int MIN_COUNT = 10;
	private static final int MAX_COUNT = 5000;

	private static DeleteLimits instance = null;

	public static void init(Context context) {
		if (instance == null) {
			instance = new DeleteLimits();
		}
	}

	/** Null until init has run. */
	public static DeleteLimits getInstance() {
		return instance;
	}

	/** The smallest limit the user may choose. */
	public static int get() {
		return MIN_COUNT;
	}

	/** The largest limit the user may choose. */
	public static int getMms() {
		return MAX_COUNT;
	}
}
