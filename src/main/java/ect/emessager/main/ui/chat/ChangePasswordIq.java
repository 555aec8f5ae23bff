package ect.emessager.main.ui.chat;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * XMPP in-band password change (jabber:iq:register, type set): the user name and the new password.
 */
class ChangePasswordIq extends IQ {
    private final String username;
    private final String password;

    ChangePasswordIq(String username, String password) {
        this.username = username;
        this.password = password;
        setType(IQ.Type.SET);
    }

    public String getChildElementXML() {
        return "<query xmlns=\"jabber:iq:register\"><username>" + StringUtils.escapeForXML(username) + "</username><password>"
                + StringUtils.escapeForXML(password) + "</password></query>";
    }
}
