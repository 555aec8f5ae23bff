/*
 * Mutable pair of a long key and a string value, both public.
 */
package ect.emessager.main.data;

public class EntryRecord {
	public long key;
	public String value;
	
	public EntryRecord(long key, String value) {
		this.key = key;
		this.value = value;
	}
}
