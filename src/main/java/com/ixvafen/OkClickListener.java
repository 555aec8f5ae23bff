/*
 * Holds the ContactView it was built with. Its click callback reads nothing from that view and
 * changes no state.
 */
package com.ixvafen;

import android.view.View;

/**
 * <pre>
 * 功能说明：
 *    ok按钮的事件监听
 * </pre>
 */
class OkClickListener implements View.OnClickListener {
    final ContactView view;

    OkClickListener(final ContactView view) {
        this.view = view;
    }

	@Override
	public void onClick(final View v) {
		
	}

}
