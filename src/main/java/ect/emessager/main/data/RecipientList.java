/*
 * Turns the stored forms of a conversation's recipients into lists of ContactInfo, and turns those
 * lists back into strings. fromIds maps space-separated ids to numbers through one of three stores
 * and then fetches each number's ContactInfo. fromNumbers, which all the number-string factories
 * call, splits a typed string instead. getNumbers, serialize and the name joins read the list in
 * order, while equals and hashCode ignore order.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvafen.SmsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a conversation: a list of ContactInfo, built from numbers or from canonical
 * address ids. Id type 0 reads the app's ect-msg ids (RecipientCache), 5 the secure store's ids,
 * any other type the system's canonical addresses.
 */
public class RecipientList extends ArrayList<ContactInfo> {
    private static final long serialVersionUID = 1L;
    private static final Uri canonicalAddressUri = Uri.parse("content://mms-sms/canonical-address");

    public RecipientList() {
    }

    /**
     * Space separated canonical address ids, for example "4 7".
     */
    public static RecipientList fromIds(String ids, int type, boolean blocking) {
        RecipientList list = new RecipientList();
        // A null or empty id string gives an empty list, not an error.
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        if (type == 0) {
            // Type 0 ids are handed whole to RecipientCache, so the split and lookup below do not
            // apply to them.
            for (Recipient recipient : RecipientCache.parseRecipients(ids)) {
                list.add(ContactInfo.get(recipient.number, blocking));
            }
            return list;
        }
        // Trimming first avoids an empty leading part, and the regex treats runs of spaces as one
        // separator; for example, " 4  7 " gives "4" and "7".
        for (String id : ids.trim().split(" +")) {
            String number = type == 5 ? secureAddress(id) : systemAddress(id);
            // Ids whose address is missing or empty are dropped, so the list can be shorter than
            // the id count.
            if (!TextUtils.isEmpty(number)) {
                list.add(ContactInfo.get(number, blocking));
            }
        }
        return list;
    }

    public static RecipientList fromString(String ids, int type, boolean blocking) {
        return fromIds(ids, type, blocking);
    }

    private static String secureAddress(String id) {
        SQLiteDatabase db = SmsStore.getSecureDatabase(Conversation.appContext);
        Cursor cursor = db.rawQuery("select address from canonical_addresses where _id = ?",
                new String[] { id });
        try {
            // Takes the first column of the first row, or null when the id has no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static String systemAddress(String id) {
        Cursor cursor = Conversation.appContext.getContentResolver().query(
                Uri.withAppendedPath(canonicalAddressUri, id), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Numbers separated by ';' or ','. Empty parts are skipped.
     */
    public static RecipientList fromNumbers(String numbers, boolean blocking, boolean replace) {
        RecipientList list = new RecipientList();
        if (numbers == null) {
            return list;
        }
        // For example, "555; 777,,888" splits into "555", " 777", "" and "888". After trimming,
        // the empty part is skipped and three entries result.
        for (String number : numbers.split("[;,]")) {
            number = number.trim();
            if (number.length() > 0) {
                ContactInfo info = ContactInfo.get(number, blocking);
                if (replace) {
                    // With replace set, the returned ContactInfo takes the trimmed input as its
                    // number.
                    info.setNumber(number);
                }
                list.add(info);
            }
        }
        return list;
    }

    public static RecipientList from(String numbers, boolean blocking, boolean replace) {
        return fromNumbers(numbers, blocking, replace);
    }

    public static RecipientList parse(String numbers, boolean blocking, boolean replace) {
        return fromNumbers(numbers, blocking, replace);
    }

    public static RecipientList getByNumbers(String numbers, boolean blocking, boolean replace) {
        return fromNumbers(numbers, blocking, replace);
    }

    public static RecipientList fromAddresses(String numbers, boolean blocking, boolean replace) {
        return fromNumbers(numbers, blocking, replace);
    }

    public static RecipientList toRecipientString(String numbers, boolean blocking, boolean replace) {
        return fromNumbers(numbers, blocking, replace);
    }

    public String[] getNumbers() {
        // The numbers keep the list's order, so serialize joins them in insertion order.
        List<String> numbers = new ArrayList<String>();
        for (ContactInfo info : this) {
            numbers.add(info.getNumber());
        }
        return numbers.toArray(new String[numbers.size()]);
    }

    public String getNumbers(String separator) {
        return serialize(separator);
    }

    public String serialize(String separator) {
        return TextUtils.join(separator, getNumbers());
    }

    public String serialize() {
        return serialize(";");
    }

    public String toNumberString() {
        return serialize(",");
    }

    public String[] getDisplayNames() {
        String[] names = new String[size()];
        for (int i = 0; i < size(); i++) {
            names[i] = get(i).getDisplayName();
        }
        return names;
    }

    public String getDisplayNames(Context context, String separator) {
        return formatNames(separator);
    }

    public String formatNames(String separator) {
        return TextUtils.join(separator, getDisplayNames());
    }

    public String join(String separator) {
        return formatNames(separator);
    }

    /**
     * Names with their numbers, for example "Ann <555>, 777".
     */
    public String joinResolved(Context context, String separator) {
        String[] names = new String[size()];
        for (int i = 0; i < size(); i++) {
            // Reads the name field directly, not getDisplayName, and pairs it with the number.
            names[i] = ContactInfo.formatNameAndNumber(get(i).name, get(i).getNumber());
        }
        return TextUtils.join(separator, names);
    }

    /**
     * Same numbers, in any order.
     */
    @Override
    public boolean equals(Object obj) {
        // Null or any other type is unequal.
        if (!(obj instanceof RecipientList)) {
            return false;
        }
        RecipientList other = (RecipientList) obj;
        // Only sizes and containment are checked, so ["555","555","777"] and ["555","777","777"]
        // compare equal.
        if (other.size() != size()) {
            return false;
        }
        for (String number : getNumbers()) {
            if (!other.containsNumber(number)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Summing the number hashes makes the result independent of order, matching the order-free
        // equals for lists without duplicates.
        int hash = 0;
        for (String number : getNumbers()) {
            hash += number.hashCode();
        }
        return hash;
    }

    private boolean containsNumber(String number) {
        for (ContactInfo info : this) {
            // Numbers must match exactly; "+1555" and "555" count as different.
            if (info.getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }
}
