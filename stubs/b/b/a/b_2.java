// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// a chat, a wrapper of Smack's Chat (whose constructor is not public).
package b.b.a;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class b_2 {

    private final Chat chat;

    b_2(Chat chat) {
        this.chat = chat;
    }

    public void a(Message message) throws an {
        try {
            chat.sendMessage(message);
        } catch (XMPPException e) {
            throw new an(e);
        }
    }
}
