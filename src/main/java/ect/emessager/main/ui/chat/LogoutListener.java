package ect.emessager.main.ui.chat;

import android.content.Context;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Watches the XMPP connection of a login. When it breaks while still the current one, ImManager
 * logs out as after an abnormal end; a connection closed by the app itself and reconnection events
 * change nothing.
 */
class LogoutListener implements ConnectionListener {
  final ImManager owner;
  private final Context context;

  /** The connection it is added to: a later login's connection is not this one's to end. */
  private final ImConnection connection;

  LogoutListener(ImManager owner, Context context) {
    this.owner = owner;
    this.context = context;
    this.connection = owner.getConnection();
  }

  public void connectionClosedOnError(Exception e) {
    if (owner.getConnection() == connection)
      owner.logoutAbnormal(context, false);
  }

  public void connectionClosed() {
  }

  public void reconnectingIn(int seconds) {
  }

  public void reconnectionSuccessful() {
  }

  public void reconnectionFailed(Exception e) {
  }
}
