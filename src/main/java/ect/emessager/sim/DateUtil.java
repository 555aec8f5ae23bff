/*
 * Converts between compact digit-only date strings, dash-and-colon formatted strings and Date
 * objects, using SimpleDateFormat with the default locale and time zone. The normalize methods
 * parse the compact form and reformat it, and fall back to the input string unchanged when parsing
 * fails.
 */
package ect.emessager.sim;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String defaultTimeZone = "GMT+8";
	public static String datePattern = "yyyy-MM-dd";

	public static String normalizeDate(String s) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		Date d = null;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range digits roll over into a
			// later date instead of causing a ParseException.
			d = format1.parse(s);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		if (d != null) {
			return formatDate("yyyy-MM-dd", d);
		}
		return s;
	}

	public static String formatDate(String pattern, java.util.Date date) {
		if (pattern == null || "".equals(pattern) || date == null) {
			// Null for a null or empty pattern or a null date; the normalize methods only call
			// this with a non-null date.
			return null;
		}

		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	public static String formatDateTime(Date myDate) {
		DateFormat.getDateInstance(DateFormat.LONG, Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(myDate);
	}

	public static String normalizeDateTime(String s) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d = null;
		try {
			d = format1.parse(s);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		if (d != null) {
			return formatDate("yyyy-MM-dd HH:mm:ss", d);
		}
		return s;
	}

	public static Date parseDateTime(String textDate) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match the pattern.
		return dateFormat.parse(textDate, pos);
	}
}
