package ect.emessager.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.chat.RegisterHelper;

/**
 * The eSpace web portal: the channel page from the settings, shown in a web view once a HEAD
 * request finds it reachable; otherwise a "network error" panel. Links stay in the view; return
 * goes back in the history, home reloads the channel page.
 */
public class ESpace extends ECTActivity {
    /** Whether the last reachability check found the channel page. */
    static boolean isActive = false;
    WebView webView;
    View returnButton;
    View homeButton;
    Handler webHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.espace);
        webHandler = new EspaceLoadHandler(this);
        webView = (WebView) findViewById(R.id.emessager_space_view);
        webView.setWebViewClient(new PageWebViewClient(this));
        returnButton = findViewById(R.id.espace_return);
        returnButton.setOnClickListener(new EspaceBackClickListener(this));
        homeButton = findViewById(R.id.espace_home);
        homeButton.setOnClickListener(new EspaceReloadClickListener(this));
        if (NetworkUtil.isNetworkConnected(this)) {
            new Thread(new UrlReachabilityTask(this, RegisterHelper.getChannelUrl(this))).start();
        } else {
            webHandler.sendEmptyMessage(0);
            new CustomDialogBuilder(this).setTitle(R.string.main_layout_param_espace)
                    .setMessage(R.string.im_not_connection_network_error)
                    .setPositiveButton(R.string.label_system_settings, new SettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, new DialogDismissListener(this)).show();
        }
    }
}
