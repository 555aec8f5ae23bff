/*
 * Mutable pair of a long key and a string value, both public.
 */
package ect.emessager.main.data;

public class EntryHolder {
	public long key;
	public String value;
	
	public EntryHolder(long key, String value) {
		this.key = key;
		this.value = value;
	}
}
