// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the roster type. The code only declares a field of it; Smack's Roster, which it names,
// has no public constructor to extend.
package b.b.a;

public class z {
}
