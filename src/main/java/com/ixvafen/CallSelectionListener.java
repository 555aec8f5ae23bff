package com.ixvafen;

/**
 * The call log screen as the rows see it: a row asks for a reload after it removed a call, and
 * for the bottom panel while calls are checked.
 */
public interface CallSelectionListener {
	void refresh();

	void setBottomPanelVisible(boolean visible);
}
