/*
 * The same login-progress poll as for the Setting screen, bound to SettingAll. Once a second it
 * either sends an empty message to syncHandler and stops, when XMPP is enabled or the login has
 * ended, or sends the logging-in text plus a dot string to sendHandler.
 */
package security.Setting;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class LoginProgressTask2 implements Runnable {
    
    LoginProgressTask2(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void run() {
        int index = 1;
        String points[] = {"  ",
                           " . ",
                           " . . ",
                           " . . . ",
                           " . . . . ",
                           " . . . . . ",
                           " . . . . . . ",
                           " . . . . . . . ",
                           " . . . . . . . . ",
                           " . . . . . . . . . "};
        while (ImManager.getInstance().isLoggingIn()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The check is repeated after the sleep, so a login that ended during it still sends
            // the sync message instead of silently leaving the while loop.
            if (ImManager.getInstance().isXmppEnabled() ||
                !ImManager.getInstance().isLoggingIn()) {
            	mSettingAll.syncHandler.obtainMessage().sendToTarget();
                break;
            } else {
                Message msg = mSettingAll.sendHandler.obtainMessage();
                StringBuilder sb = new StringBuilder();
                sb.append(mSettingAll.context.getString(R.string.im_having_in_hard_login_text));
                sb.append(points[index - 1]);
                msg.obj = sb.toString();
                msg.sendToTarget();
                index++;
                // Indexes 1 to 10 select points[0] to points[9], so the dots grow from none to
                // nine and then start over.
                if (index > 10) {
                    index = 1;
                }
            }
        }
    }
}
