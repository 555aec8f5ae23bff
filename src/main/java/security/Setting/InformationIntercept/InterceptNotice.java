/*
 * Preference screen for interception notices, built from R.xml.private_interceptnotice; the window
 * feature is requested before super.onCreate, and the title is set in onCreate.
 */
package security.Setting.InformationIntercept;

import android.content.Context;
import android.os.Bundle;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;

/** Activity cấu hình thông báo khi chặn thông tin. */
public class InterceptNotice extends ECTLPreferenceActivity {
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(7);
        super.setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        super.addPreferencesFromResource(R.xml.private_interceptnotice);
        TitleBar.getInstance(context).setTitle(R.string.Information_intercept_notice, true);
    }
}
