/*
 * Checks run in order, and the first one that fails shows its toast and stops the click. The old
 * password is compared with the manager's user phone, which holds the current password; a
 * successful change writes the new one back there, so the next change compares against it. The
 * server exchange runs on a worker thread, and its result is applied on the UI thread.
 */
package ect.emessager.main.ui.chat;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Confirm of the change-password screen: checks the old password and the repeated new one, asks
 * the IM server to change the password and, when it agrees, stores the new one with the account.
 */
class AlterPassWordConfirmListener implements View.OnClickListener {
    final AlterPassWordActivity activity;

    AlterPassWordConfirmListener(AlterPassWordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String current = activity.currentPasswordEdit.getText().toString();
        final String password = activity.newPasswordEdit.getText().toString();
        final ImManager manager = ImManager.getInstance();
        if (password.length() == 0) {
            Toast.makeText(activity, R.string.password_can_not_none, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(activity.confirmPasswordEdit.getText().toString())) {
            Toast.makeText(activity, R.string.entry_password_not_equals, Toast.LENGTH_SHORT).show();
        } else if (!current.equals(manager.getUserPhone())) {
            Toast.makeText(activity, R.string.password_is_error, Toast.LENGTH_SHORT).show();
        } else if (manager.getConnection() == null || !manager.getConnection().isConnected()) {
            Toast.makeText(activity, R.string.im_not_connection_to_server, Toast.LENGTH_SHORT).show();
        } else {
            ChangePasswordIq iq = new ChangePasswordIq(manager.getUserName(), password);
            iq.setTo(manager.getConnection().getServiceName());
            // The reply is a plain IQ without a child, so only its packet id is matched.
            final PacketCollector collector = manager.getConnection().createPacketCollector(new PacketIDFilter(iq.getPacketID()));
            manager.getConnection().sendPacket(iq);
            // The reply is awaited off the UI thread and handled on it.
            new Thread(new Runnable() {
                public void run() {
                    // nextResult returns null when the reply timeout runs out. Null is not an IQ,
                    // so a timeout shows the network-error toast, as an error reply does.
                    final Packet response = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    // Cancelling removes the collector from the connection, which would otherwise
                    // keep collecting packets with this id.
                    collector.cancel();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (response instanceof IQ && ((IQ) response).getType() == IQ.Type.RESULT) {
                                // The registration info is written again with the new password,
                                // and its third stored field is kept unchanged.
                                String[] info = RegisterHelper.loadRegisterUserInfo(activity);
                                RegisterHelper.saveRegisterInfo(activity, manager.getUserName(), password, "", "", info[2]);
                                // Without this, the next change would still compare the old
                                // password against the one typed.
                                manager.setUserPhone(password);
                                Toast.makeText(activity, R.string.modify_password_success, Toast.LENGTH_SHORT).show();
                                activity.finish();
                            } else {
                                Toast.makeText(activity, R.string.im_network_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
