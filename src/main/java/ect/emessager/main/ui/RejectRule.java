/*
 * Shows the reject rules as two tabs in a TabActivity, one hosting DefaultRejectRule and one
 * hosting the InterceptWords editor, each started through an Intent as the tab's content.
 */
package ect.emessager.main.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import ect.emessager.main.R;

import security.Setting.InformationIntercept.InterceptWords;

/**
 * 拒收规则
 * 
 */
public class RejectRule extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reject_rule);
        // Tabs appear in the order they are added, so the default rule tab comes first and is
        // shown on opening.
        TabHost tabHost = getTabHost();

        // The default tab hosts DefaultRejectRule, the keyword tab the intercept-word editor. Each
        // tab's tag is its localized label.
        Intent intent_receive_default_switch = new Intent(this, DefaultRejectRule.class);
        Intent intent_security_code = new Intent(this, InterceptWords.class);
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.default_reject_rule))
                .setIndicator(getResources().getString(R.string.default_reject_rule)).setContent(
                        intent_receive_default_switch));

        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.keyword_reject_rule))
                .setIndicator(getResources().getString(R.string.keyword_reject_rule)).setContent(
                        intent_security_code));

    }
}
