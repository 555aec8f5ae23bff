/*
 * Orders contact maps by username, lower-cased and compared with a Chinese-locale Collator, except
 * that the entry with the special number goes first; ContactManager.sortByName hands it to
 * Collections.sort.
 */
package ect.emessager.main.data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

class ContactComparator implements Comparator {
    ContactComparator() {
    }

    public int compareContacts(Map<String, Object> m1, Map<String, Object> m2) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        int result = 0;
        // Both maps need a username string; a missing one throws NullPointerException at
        // toLowerCase.
        String s1 = (String) m1.get("username");
        String s2 = (String) m2.get("username");
        // Lower-casing first makes "Bob" and "bob" compare as 0.
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();
        // the entry with number +8600000000000 always sorts first
        if (m1.get("usernum") != null && m1.get("usernum").equals("+8600000000000")) {
            result = -1;
        } else if (m2.get("usernum") != null && m2.get("usernum").equals("+8600000000000")) {
            result = 1;
        } else {
            result = collator.compare(s1, s2);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        return compareContacts((Map<String, Object>) o1, (Map<String, Object>) o2);
    }
}
