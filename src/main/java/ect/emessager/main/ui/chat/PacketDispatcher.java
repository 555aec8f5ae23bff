package ect.emessager.main.ui.chat;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Added to the connection at login: hands every message the server sends to
 * ImManager.processPacket and every presence to ImManager.processPresence.
 */
class PacketDispatcher implements PacketListener {
  final ImManager owner;

  PacketDispatcher(ImManager owner) {
    this.owner = owner;
  }

  public void processPacket(Packet packet) {
    if (packet instanceof Message) {
      owner.processPacket((Message) packet);
    } else if (packet instanceof Presence) {
      owner.processPresence((Presence) packet);
    }
  }
}
