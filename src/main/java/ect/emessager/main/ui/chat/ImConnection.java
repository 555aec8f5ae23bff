package ect.emessager.main.ui.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/** The IM client's XMPP connection: Smack's, with a shutdown that cannot hang. */
public class ImConnection extends XMPPConnection {

    public ImConnection(ConnectionConfiguration config) {
        super(config);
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
}
