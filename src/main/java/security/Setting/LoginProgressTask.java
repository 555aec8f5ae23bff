/*
 * Runnable that polls the IM manager once a second while a login is in progress. On each pass it
 * posts a status text with animated dots to Setting's textHandler. Once the connection is enabled
 * or the login stops, it signals loadStateHandler once and exits.
 */
package security.Setting;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class LoginProgressTask implements Runnable {
	
    LoginProgressTask(Setting setting){
    	mSetting=setting;
    }
    
    private final Setting mSetting;
    
    public void run() {
        // index cycles from 1 to 10 and selects points[index - 1]. After index 10 shows points[9],
        // the string with nine dots, it wraps back to 1.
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
        // If no login is in progress when the task starts, the loop body never runs and no message
        // is sent.
        while (ImManager.getInstance().isLoggingIn()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The check is repeated after sleeping, so a login that ends during the sleep still
            // sends the load-state signal rather than just leaving the loop.
            if (ImManager.getInstance().isXmppEnabled() ||
                !ImManager.getInstance().isLoggingIn()) {
            	mSetting.loadStateHandler.obtainMessage().sendToTarget();
                break;
            } else {
                Message msg = mSetting.textHandler.obtainMessage();
                StringBuilder sb = new StringBuilder();
                sb.append(mSetting.getString(R.string.im_having_in_hard_login_text));
                sb.append(points[index - 1]);
                msg.obj = sb.toString();
                msg.sendToTarget();
                index++;
                if (index > 10) {
                    index = 1;
                }
            }
        }
    }
}
