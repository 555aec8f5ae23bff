// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the chat manager, a wrapper of Smack's ChatManager (whose constructor is not public).
package b.b.a;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;

public class c_2 {

    private final ChatManager manager;

    c_2(ChatManager manager) {
        this.manager = manager;
    }

    public b_2 a(String jid, MessageListener listener) {
        return new b_2(manager.createChat(jid, listener));
    }
}
