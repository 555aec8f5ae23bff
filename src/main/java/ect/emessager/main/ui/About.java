/*
 * Shows the About screen in a custom-title window. The privacy-policy line is turned into a single
 * link, and the version label is filled from the package manager. The title bar text is set again
 * each time the screen resumes.
 */
package ect.emessager.main.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class About extends ECTActivity {
    
    private TextView privacyPolicyText;
    
    private TextView versionText;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A window feature must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay above it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setTheme(R.style.pref_title_bar);
        setContentView(R.layout.settings_about);
        
        privacyPolicyText = (TextView) findViewById(R.id.tv_policy_privacy);
        {
            String str = this.getString(R.string.user_copyright_cn);
            SpannableString s = new SpannableString(str);
            // The span runs from 0 to str.length(), so the whole string is one link. With
            // exclusive bounds, text inserted at either edge stays outside the link.
            s.setSpan(
                    new URLSpan("http://m.app.example/about/agreement.jsp"),
                    0,
                    str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyPolicyText.setText(s);
        }
        privacyPolicyText.setOnClickListener(new PrivacyLinkClickListener(this));
        
        versionText = (TextView) findViewById(R.id.tv_ver);
        try {
            // If that package name is not found, the exception is only logged and the label keeps
            // whatever text the layout gives it.
            String version = this.getPackageManager().getPackageInfo("ect.emessager.main", 0).versionName;
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(this).setTitle(R.string.about, true);
    }

}
