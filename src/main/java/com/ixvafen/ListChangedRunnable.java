/*
 * Task that acts for a ContactView. Only action types 3 and 4 do any work, and any other value
 * makes run a no-op.
 */
package com.ixvafen;

/**
 * <pre>
 * 功能说明：
 *    处理列表改变的runnable.
 * </pre>
 */
class ListChangedRunnable implements Runnable {
    final ContactView view;
    private final int actionType;

    ListChangedRunnable(final ContactView view, final int actionType) {
        this.view = view;
        this.actionType = actionType;
    }

	@Override
	public void run() {
		// 只有动作类型3和4需要重新加载数据
		if (3 == actionType || 4 == actionType) {
			// Data is refreshed before loadLists runs, so the lists are rebuilt from the new data.
			ContactView.contactManager.refreshData();
			view.loadLists();
		}

	}
}
