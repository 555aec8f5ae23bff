package ect.emessager.main.ui.chat;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;

/** A roster set (jabber:iq:roster) carrying the contacts' numbers as items. */
public class RosterSetIq extends RosterPacket {

    public RosterSetIq() {
        setType(IQ.Type.SET);
    }

    public void addItem(RosterPacket.Item item) {
        addRosterItem(item);
    }
}
