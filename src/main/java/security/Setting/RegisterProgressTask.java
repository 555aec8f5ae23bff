/*
 * Runnable that waits for registration and posts to SettingAll's stateHandler once a second. While
 * unregistered it sends the registering text plus a growing dot string. Once registered it sends
 * the register_ime string a single time and stops.
 */
package security.Setting;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class RegisterProgressTask implements Runnable {
    
    RegisterProgressTask(SettingAll settingall){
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

        // Registration is the only exit; until it completes, the loop keeps posting every second.
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            // A new message is obtained on each pass, because a message that has been sent cannot
            // be sent again.
            Message msg = mSettingAll.stateHandler.obtainMessage();
            if (ImManager.getInstance().isRegistered()) {
            	msg.obj = mSettingAll.getString(R.string.register_ime);
                msg.sendToTarget();
                break;
            } else {
            	StringBuilder sb2 = new StringBuilder();
            	sb2.append(mSettingAll.getString(R.string.im_register_ing));
            	sb2.append(points[index - 1]);
            	msg.obj = sb2.toString();
                msg.sendToTarget();
                index++;
                if (index > 10) {
                    index = 1;
                }
            }
        }
    }
}
