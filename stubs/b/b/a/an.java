// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the library's exception (Smack's XMPPException).
package b.b.a;

import org.jivesoftware.smack.XMPPException;

public class an extends XMPPException {

    public an(Throwable cause) {
        super(cause);
    }
}
