/*
 * Shows a static, title-less screen from a layout resource, with no listeners or state of its own.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import ect.emessager.common.LayoutIds2;

public class EmoneySetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds2.n);

	}
}
