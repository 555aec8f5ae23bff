// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the packet type. The stand-ins of IQ (d), Message (f) and Presence (l) extend Smack's
// classes and take these packet members from here.
package b.b.a.c;

public interface j {

    String toXML();

    String getPacketID();

    void setPacketID(String id);

    String getTo();

    void setTo(String to);

    String getFrom();

    void setFrom(String from);

    default String b() {
        return toXML();
    }

    default void i(String id) {
        setPacketID(id);
    }

    default String j() {
        return getPacketID();
    }

    default void j(String to) {
        setTo(to);
    }

    default String k() {
        return getTo();
    }

    default void k(String from) {
        setFrom(from);
    }

    default String l() {
        return getFrom();
    }
}
