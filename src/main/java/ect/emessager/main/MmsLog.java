package ect.emessager.main;

import android.util.Log;

/**
 * A simple wrapper around the interface call to Log that prepends a "[tid]" to the logged
 * message where "tid" is the thread Id. This is used for debug purposes where we need to
 * correlate multiple log statements from a given thread.
 */
public class MmsLog {

    /**
     * The array must be non-null. {} gives "[]", and {"a","b"} gives "[a, b]".
     */
    private static String arrayToString(String[] array) {
        if (array.length == 0) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder().append('[');
        for (int i = 0, len = array.length; i < len - 1; i++) {
            sb.append(array[i]).append(", ");
        }
        return sb.append(array[array.length - 1]).append(']').toString();
    }

    public static void logDebug(String format, Object... args) {
        String s = formatLog(format, args);
        Log.d("Mms", s);
    }

    public static void logError(String format, Object... args) {
        String s = formatLog(format, args);
        Log.e("Mms", s);
    }

    /**
     * Rewrites the caller's varargs array in place. Only String[] entries are expanded; other
     * arrays keep their default toString.
     */
    private static String formatLog(String format, Object... args) {
        // rewrite array to string
        for (int i = 0, len = args.length; i < len; i++) {
            if (args[i] instanceof String[]) {
                args[i] = arrayToString((String[])args[i]);
            }
        }
        // A mismatch between format and args throws IllegalFormatException. The result is prefixed
        // like "[12] text".
        String s = String.format(format, args);
        return "[" + Thread.currentThread().getId() + "] " + s;
    }
}
