/*
 * View click handler that closes the GroupDialog it was built with, ignoring which view was
 * clicked.
 */
package file.manager;

import android.view.View;

/**
 * 关闭对话框事件监听器
 *
 */
class DialogDismissListener implements View.OnClickListener {

	final GroupDialog dialog;

	/**
	 * 使用指定的列表对话框实体构造一个监听器对象
	 *
	 * @param dialog 对话框实体
	 */
	DialogDismissListener(GroupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
