/*
 * Click handler for a dialog button that empties the manager's shared name input field, whichever
 * button index is passed in.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 清除输入框的事件监听器
 *
 */
class ClearInputClickListener implements DialogInterface.OnClickListener {

	/** 管理器实体 */
	final FileManager manager;

	/**
	 * 使用指定的文件管理器创建一个清除输入框监听器实体
	 *
	 * @param manager 管理器实体
	 */
	ClearInputClickListener(FileManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.nameInput.setText("");
	}

}
