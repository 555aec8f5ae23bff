// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// an IQ parser (Smack's IQProvider); a() builds the IQ from the parser.
package b.b.a.d;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public interface a_2 extends IQProvider {

    b.b.a.c.d a(XmlPullParser parser) throws Exception;

    default IQ parseIQ(XmlPullParser parser) throws Exception {
        return a(parser);
    }
}
