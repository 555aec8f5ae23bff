// Stand-in for the obfuscated XMPP client library (b.b.a), handing on to Smack 3.2.1:
// the connection (Smack's XMPPConnection) under the names the code calls.
package b.b.a;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class am extends XMPPConnection {

    public am(j config) {
        super(config);
    }

    /** Connects to the server. */
    public void x() throws XMPPException {
        connect();
    }

    public boolean g() {
        return isConnected();
    }

    public void a(String user, String password) throws XMPPException {
        login(user, password);
    }

    public c_2 i() {
        return new c_2(getChatManager());
    }

    /** The service name (server domain). */
    public String b() {
        return getServiceName();
    }

    /** The full JID this connection logged in as. */
    public String e() {
        return getUser();
    }

    public void a(boolean force) {
        disconnect();
    }

    /**
     * Smack 3.2.1's packet writer reads its done flag outside the lock that it waits on, so it can
     * miss the wake-up of a shutdown and never end the stream; the reader then waits on the open
     * socket and holds the shutdown up for good. A shutdown still going after 2 s closes the socket,
     * as the end of the stream would have.
     */
    @Override
    protected void shutdown(Presence unavailablePresence) {
        Timer timer = new Timer("Smack shutdown", true);
        try {
            java.lang.reflect.Field field = XMPPConnection.class.getDeclaredField("socket");
            field.setAccessible(true);
            final Socket socket = (Socket) field.get(this);
            if (socket != null) {
                timer.schedule(new TimerTask() {
                    public void run() {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }
        try {
            super.shutdown(unavailablePresence);
        } finally {
            timer.cancel();
        }
    }

    public void a(Packet packet) {
        sendPacket(packet);
    }

    public p a(PacketFilter filter) {
        p collector = new p(this, filter);
        collectors.add(collector);
        return collector;
    }

    public void a(ConnectionListener listener) {
        addConnectionListener(listener);
    }

    public void b(ConnectionListener listener) {
        removeConnectionListener(listener);
    }
}
