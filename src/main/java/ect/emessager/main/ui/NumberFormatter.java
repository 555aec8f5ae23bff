/*
 * Formats picker values as at least two digits, reusing one buffer, formatter and argument array
 * on every call.
 */
package ect.emessager.main.ui;

class NumberFormatter implements NumberPickerFormatter {

	final StringBuilder buffer = new StringBuilder();
	final java.util.Formatter formatter = new java.util.Formatter(buffer);
	final Object args[] = new Object[1];
	
	NumberFormatter() {
		super();
	}

	public String format(int i) {
		args[0] = i;
		// Emptying the shared buffer first leaves only this value in the result.
		buffer.delete(0, buffer.length());
		// %02d zero-pads, so 5 gives "05" while 12 and 123 stay as they are.
		formatter.format("%02d", args);
		return formatter.toString();
	}
}
