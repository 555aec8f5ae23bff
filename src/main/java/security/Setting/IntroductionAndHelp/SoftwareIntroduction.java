/*
 * Shows the software introduction from a layout and puts its title text in the custom title bar on
 * each resume.
 */
package security.Setting.IntroductionAndHelp;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

public class SoftwareIntroduction extends ECTActivity{
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	
	
	protected void onCreate(Bundle savedInstanceState) {
		// As on the other settings screens, the custom title and theme are set before
		// super.onCreate so the title bar can be used.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setTheme(R.style.pref_title_bar);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_softwareintroduction);
		TextView webView = (TextView)findViewById(R.id.introduction_WebView);
	}
	
    protected void onResume(){      
		super.onResume();		
		TitleBar.getInstance(this).setTitle("软件介绍", true);
    }
}
