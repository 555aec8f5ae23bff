/*
 * Long-press handler that stores the pressed item's path, index and name in manager.selection,
 * then opens a FileManagerHelper for that path; returning true consumes the long click so no
 * regular item click follows.
 */
package file.manager;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选项长按事件监听器
 *
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	/** 文件管理器 */
	final FileManager manager;

	/**
	 * 使用指定的文件管理器创建一个列表项长按处理器
	 *
	 * @param manager 文件管理器实体
	 */
	ItemLongClickListener(FileManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String filePath = manager.getFileItems().get(position).getPath();
		manager.selection.setPath(filePath);
		manager.selection.setIndex(position);
		// 记录选中文件的名字
		manager.selection.setName(manager.getFileItems().get(position).getName());
		FileManagerHelper dialog = new FileManagerHelper(manager);
		dialog.setPath(filePath);
		dialog.show();
		return true;
	}
}
