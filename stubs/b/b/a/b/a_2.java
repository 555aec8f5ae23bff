// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a filter that needs both filters to accept (Smack's AndFilter).
package b.b.a.b;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;

public class a_2 extends AndFilter {

    public a_2(PacketFilter first, PacketFilter second) {
        super(first, second);
    }
}
