/*
 * Shows the elite product description. One button opens the store through ProductStoreListener,
 * and the other is handled by EliteProductCloseListener; each listener is given this activity.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

public class AboutEliteProductActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.f);
		// 立即开通
		((Button) findViewById(ViewIds.b)).setOnClickListener(new ProductStoreListener(this));
		// 以后再说
		((Button) findViewById(ViewIds.a)).setOnClickListener(new EliteProductCloseListener(this));
	}
}
