/*
 * Mutable pair of a long key and a string value, both public.
 */
package ect.emessager.main.data;

public class EntryKey {
	public long key;
	public String value;
	
	public EntryKey(long key, String value) {
		this.key = key;
		this.value = value;
	}
}
