/*
 * Pairs a canonical address id with its phone number string.
 */
package ect.emessager.main.data;

public class Recipient {
    public long id;

    public String number;

    public Recipient(final long id, String number) {
        this.id = id;
        this.number = number;
    }
}
