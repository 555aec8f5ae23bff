package security.Setting;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.SimInfo;

class LoginTask implements Runnable {
    
    LoginTask(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    /**
     * A login starts only when isRegistered is true. Otherwise a SIM check runs only if
     * needsSimCheck is true, and if neither holds nothing happens.
     */
    public void run() {
        if (ImManager.getInstance().isRegistered()) {

            Intent intent =
                new Intent(mSettingAll.context, IMConnectionService.class);
            intent.putExtra("type", "login");
            intent.putExtra("timeout", false);

            // The flags are set before startService, so the progress tasks polling isLoggingIn see
            // a running login at once.
            ImManager.getInstance().setLoginAllowed(true);
            ImManager.getInstance().setLoggingIn(true);

            mSettingAll.context.startService(intent);
        } else if (ImManager.getInstance().needsSimCheck()) {
            // SIM checking is cleared during the query. It is set back to true only when the first
            // result is NONE.
            ImManager.getInstance().setSimChecking(false);

            String imsi = SimInfo.getImsi(mSettingAll.context);
            String lebal = "queryIMSI";
            String[] result =
                ImManager.getInstance().queryPhoneNumberByImsi(mSettingAll.context, imsi, lebal);
            ImManager.getInstance().setSimChecked(true);
            
            // queryPhoneNumberByImsi must return at least one element with a non-null first entry.
            boolean isQuery = result[0].equals("NONE");
            if (isQuery) {
            	mSettingAll.sendHandlerMessage();
                ImManager.getInstance().setSimChecking(true);
            }
        }
    }
    
}
