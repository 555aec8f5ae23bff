// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// string helpers (Smack's StringUtils).
package b.b.a.g;

import org.jivesoftware.smack.util.StringUtils;

public final class i {

    private i() {
    }

    /** The text with XML special characters escaped. */
    public static String e(String text) {
        return StringUtils.escapeForXML(text);
    }
}
