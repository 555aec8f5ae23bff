// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the provider manager (Smack's ProviderManager, whose constructor is not public).
package b.b.a.d;

import org.jivesoftware.smack.provider.ProviderManager;

public final class c {

    private static final c instance = new c();

    private c() {
    }

    public static c a() {
        return instance;
    }

    /** Parses IQs whose child is elementName in namespace with the given parser. */
    public void a(String elementName, String namespace, a_2 provider) {
        ProviderManager.getInstance().addIQProvider(elementName, namespace, provider);
    }
}
