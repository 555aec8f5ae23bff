package ect.emessager.main.ui.chat;

/**
 * XMPP in-band password change (jabber:iq:register, type set): the user name and the new password.
 */
class ChangePasswordIq extends b.b.a.c.d {
    private final String username;
    private final String password;

    ChangePasswordIq(String username, String password) {
        this.username = username;
        this.password = password;
        a(b.b.a.c.e.b);
    }

    public String a() {
        return "<query xmlns=\"jabber:iq:register\"><username>" + b.b.a.g.i.e(username) + "</username><password>"
                + b.b.a.g.i.e(password) + "</password></query>";
    }
}
