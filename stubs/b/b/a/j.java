// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the connection settings (Smack's ConnectionConfiguration). The six boolean setters keep
// their obfuscated names; which Smack setter each one is was read from the declaration order
// of ConnectionConfiguration's boolean setters, so it is a reasoned guess.
package b.b.a;

import org.jivesoftware.smack.ConnectionConfiguration;

public class j extends ConnectionConfiguration {

    public j(String host, int port) {
        super(host, port);
    }

    public void b(boolean enabled) {
        setExpiredCertificatesCheckEnabled(enabled);
    }

    public void c(boolean enabled) {
        setNotMatchingDomainCheckEnabled(enabled);
    }

    public void d(boolean enabled) {
        setCompressionEnabled(enabled);
    }

    public void e(boolean enabled) {
        setSASLAuthenticationEnabled(enabled);
    }

    public void f(boolean enabled) {
        setDebuggerEnabled(enabled);
    }

    public void g(boolean allowed) {
        setReconnectionAllowed(allowed);
    }
}
