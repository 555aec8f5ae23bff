/*
 * Applies loader results to rows on the handler's thread. Message 0 carries an item position in
 * arg1 and sets that item's icon and select-mark visibility on its row view, inflating a view when
 * the item has none. Message 1 empties the adapter's decodedBitmaps list.
 */
package file.manager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import ect.emessager.main.R;

class ThumbnailHandler extends Handler {

	final FileListAdapter adapter;

	ThumbnailHandler(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// 图标加载完成
		case 0:
			// Bounds check, because the list may have shrunk after the loader posted this
			// position.
			if(msg.arg1 < adapter.getCount()) {
				FileItem fileItem = adapter.data.files.get(msg.arg1);

				View itemView = fileItem.getView();
				ItemViewHolder vh = null;

				// A row inflated here has no parent, so the icon set on it is not shown until
				// getView binds the item again and reads the cached icon.
				if(itemView == null) {
					itemView = adapter.inflater
							.inflate(adapter.getItemLayoutId(), null, false);
					vh = new ItemViewHolder(adapter, itemView);
					fileItem.setView(itemView);
				} else {
					fileItem.setView(itemView);
					vh = (ItemViewHolder) itemView.getTag();
				}
				adapter.selectLogView = (ImageView) itemView
						.findViewById(R.id.file_manager_select_log);
				adapter.selectLogGridView = (ImageView) itemView
						.findViewById(R.id.file_manager_select_log_grid);
				if(FileManager.selectMode) {
					if(adapter.selectLogView != null) {
						adapter.selectLogView.setVisibility(View.VISIBLE);
					}
					if(adapter.selectLogGridView != null) {
						adapter.selectLogGridView.setVisibility(View.VISIBLE);
					}
				} else {
					if(adapter.selectLogView != null) {
						adapter.selectLogView.setVisibility(View.GONE);
					}
					if(adapter.selectLogGridView != null) {
						adapter.selectLogGridView.setVisibility(View.GONE);
					}
				}
				/** 项目图标 */
				Drawable iconDrawable = fileItem.getIcon();
				ImageView iconView = vh.getIconView(adapter.getIconViewId());

				if(iconView != null) {
					// The .fe1/.fe2 rules below override the loaded icon, the same way getView
					// does.
					iconView.setImageDrawable(iconDrawable);

					// .fe1 / .fe2 文件使用专用图标
					if(fileItem.name.contains(".fe1") && fileItem.directory){
						iconView.setImageResource(R.drawable.file_manager_hit_distroy);
					}
					if(fileItem.name.contains(".fe1") && !fileItem.directory) {
						iconView.setImageResource(R.drawable.file_manager_hit_file);
					}

					if(fileItem.name.contains(".fe2") && fileItem.directory) {
						iconView.setImageResource(R.drawable.file_manager_entry_distroy);
					}
					if(fileItem.name.contains(".fe2") && !fileItem.directory) {
						iconView.setImageResource(R.drawable.file_manager_entry_file);
					}
				}
			} // if(msg.arg1 < adapter.getCount())
			break;
		case 1:
			// 清空已解码的位图列表
			int bsize = adapter.decodedBitmaps.size();
			// The count is taken once, so removal stops after the entries present when the message
			// was handled.
			while (bsize > 0) {
				adapter.decodedBitmaps.remove(0);
				bsize--;
			}
			break;
		default:
			break;
		}
	}
}
