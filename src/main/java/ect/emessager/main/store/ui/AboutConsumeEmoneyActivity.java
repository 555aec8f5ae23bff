/*
 * Shows a static screen with no title bar and hands its back area to a StartStoreClickListener
 * built with this activity; the window feature is requested before setContentView, as Android
 * requires.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

public class AboutConsumeEmoneyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds2.b);
		// 返回
        ((LinearLayout) findViewById(ViewIds.aB)).setOnClickListener(new StartStoreClickListener(this));
	}

	
}
