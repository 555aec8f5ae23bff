/*
 * Shows a dialog-style window 40 pixels narrower than the display, with two buttons whose labels
 * come from string resources; a third button is hidden. The message names Wi-Fi or mobile data,
 * depending on which connection NetworkUtil reports. The apk path and name come from intent extras
 * and are kept in package-visible fields. The click listeners are built with this activity.
 * Pressing Back stores false under KSC_6006 in the default shared preferences before the normal
 * Back handling.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.network.NetworkUtil;

public class AlertAutoDownloadActivity extends ECTActivity {
    private TextView messageView;
    String apkFilePath = "";
    String apkFileName = "";
    private Button confirmButton;
    private Button installNowButton;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);  
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         //设置窗体属性
         WindowManager.LayoutParams params = getWindow().getAttributes();  
         Display display = getWindowManager().getDefaultDisplay();
         int width = display.getWidth();  
         setContentView(R.layout.auto_download);
         // getStringExtra returns null when an extra is missing, which replaces the empty-string
         // defaults.
         apkFilePath = getIntent().getStringExtra("apkFilePath");
         apkFileName = getIntent().getStringExtra("apkFileName");
         // For example, a 480-pixel-wide display gives a 440-pixel window.
         params.width = width - 40;  
         getWindow().setAttributes(params);  
         
         messageView = (TextView)findViewById(R.id.message);
         
        confirmButton = (Button)findViewById(R.id.button1);
        confirmButton.setText(R.string.installcation_right_now);
        // button2 gets the later-install label here and, further down, the listener that disables
        // auto download.
        installNowButton = (Button)findViewById(R.id.button2);
        installNowButton.setText(R.string.installcation_later);
        findViewById(R.id.button3).setVisibility(View.GONE);
        
        // Wi-Fi is checked first, so if both checks pass the Wi-Fi text wins. If neither passes,
        // the message keeps the layout's text.
        if(NetworkUtil.isWifiConnected(this)){
        	// String.replace swaps every literal "%s" in the summary for the connection title,
        	// without format parsing.
        	messageView.setText(getString(R.string.soft_auto_download_message)+"\n"+getString(R.string.soft_auto_download_message_summary).replace("%s", getString(R.string.pref_title_auto_check_update_wifi)));
        }else if(NetworkUtil.isMobileConnected(this)){
        	messageView.setText(getString(R.string.soft_auto_download_message)+"\n"+getString(R.string.soft_auto_download_message_summary).replace("%s", getString(R.string.pref_title_auto_check_update_gprs)));
        }
		installNowButton.setOnClickListener(new DisableAutoDownloadListener(this));
        confirmButton.setOnClickListener(new InstallNowClickListener(this));
    }
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:{
    		// commit writes synchronously before super.onKeyDown goes on with the usual Back
    		// behaviour.
    		SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(this).edit();
			settings.putBoolean("KSC_6006",false);
			settings.commit();
        }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
 
}
