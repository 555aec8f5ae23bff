/*
 * Reads and writes small tagged sections and a footer in message text. A footer starts at the
 * marker newline, '*', '#', ':' and holds entries, each a one-character key, a value and a closing
 * '#'. ensureFooter appends the marker, and addEntry appends an entry when its key is absent.
 * findEntry and getFooter read entries back, and stripFooter removes everything from the first
 * marker on.
 */
package com.zaldevo.common;

public class TagCodec {
	/**
	 * Once ensureFooter has run on this instance, the flag is 1 and later calls return their input
	 * unchanged.
	 */
	private byte state = 0;

	public static String extractSection(String pseudoHtml, String sectionName) {
		String section = null;
		if (pseudoHtml == null || pseudoHtml.length() == 0 || sectionName == null
				|| sectionName.length() == 0)
			return section;
		if (pseudoHtml.length() > 2) {
			// Only the first two characters are compared after upper-casing, so a match needs a
			// one-character section name given in upper case. For example, "a#hi#" with "A"
			// returns "hi".
			if (pseudoHtml.substring(0, 2).toUpperCase()
					.equals(sectionName + "#")) {
				if (pseudoHtml.endsWith("#")) {
					section = pseudoHtml
							.substring(2, pseudoHtml.length() - 1);
				}

			}
		}
		return section;
	}

	public static String wrapSection(String content, String tagName) {
		String section = null;
		if (content == null || content.length() == 0 || tagName == null
				|| tagName.length() == 0) {
			return null;
		}
		// For example, content "hi" with tag "A" gives "A#hi#", which extractSection reads back.
		content = "#" + content + "#";
		section = tagName + content;
		return section;
	}

	public static String stripFooter(String pseudoHtml) {
		String result = null;
		if (pseudoHtml == null)
			return result;
		result = pseudoHtml;
		// split takes a regex, hence the escapes.
		String[] parts = pseudoHtml.split("\n\\*\\#\\:");
		if (parts.length > 1)
			result = parts[0];
		return result;
	}

	public String ensureFooter(String pseudoHtml) {
		String result = null;
		if (pseudoHtml == null)
			return result;
		result = pseudoHtml;
		if (state == 0) {
			state = 1;
			String[] parts = pseudoHtml.split("\n\\*\\#\\:");
			// Appends the marker only when split finds no text after one.
			if (parts.length <= 1) {
				result = result + "\n*#:";
			}
		}
		return result;
	}

	public String addEntry(String pseudoHtml, String tag, String value) {
		String result = null;
		if (pseudoHtml == null)
			return result;
		result = pseudoHtml;
		String entry = findEntry(pseudoHtml, tag);
		// An existing entry for the key is kept, and the new value is dropped rather than
		// replacing it. The entry is found later only if a footer marker precedes it.
		if (null == entry) {
			entry = tag + value + "#";
			result += entry;
		}

		return result;
	}

	public String getFooter(String pseudoHtml) {
		String footer = null;
		if (pseudoHtml != null) {
			String[] parts = pseudoHtml.split("\n\\*\\#\\:");
			if (parts.length > 1) {
				// A footer containing a space is treated as absent, and only the text between the
				// first and second marker counts.
				if (false == parts[1].contains(" ")) {
					footer = parts[1];
				}
			}
		}
		return footer;
	}

	public String findEntry(String pseudoHtml, String tag) {
		if (pseudoHtml == null) {
			return null;
		}
		String footer = getFooter(pseudoHtml);
		if (footer == null || footer.length() <= 0) {
			return null;
		}
		int footer_index = 0;
		for (int i = 0; i < footer.length(); i++) {
			// Stops when fewer than three characters remain from the current offset. For example,
			// footer "A123#B45#" with tag "B" reads key A and value 123, moves the offset to 5,
			// then reads key B and returns 45.
			if (footer_index + 2 >= footer.length()) {
				return null;
			}
			String key = footer.substring(footer_index, footer_index + 1);
			footer_index++;
			String[] parts = footer.substring(footer_index).split("\\#");
			String converted_phone_number = parts[0];
			footer_index = footer_index + parts[0].length() + 1;
			if (key.equals(tag)) {
				return converted_phone_number;
			}
		}
		return null;
	}
}
