package im.client.data.model;

/**
 * An IM message waiting to be sent: the address is the recipient's number (the "to" that
 * ImManager turns into a JID before sending) and the IM id is the packet id.
 */
public class ImMessage extends org.jivesoftware.smack.packet.Message {

    public void setAddress(String address) {
        setTo(address);
    }

    public void setImId(String imId) {
        setPacketID(imId);
    }
}
