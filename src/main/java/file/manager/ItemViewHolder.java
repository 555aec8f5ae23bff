/*
 * Caches the child views of one file row, found lazily with findViewById and kept after the first
 * lookup. The constructor sets the holder as the root view's tag, which is how recycled rows get
 * their holder back. selected records whether the row currently shows the chosen style, set and
 * cleared by FileListAdapter.getView.
 */
package file.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.main.R;

/**
 * 文件列表适配器的项目视图辅助实体，用于缓存项目可能用到的变量。
 */
public class ItemViewHolder {
	/** 列表适配器 */
	final FileListAdapter adapter;
	/** 根视图 */
	private View rootView;
	/** icon */
	private ImageView iconView;

	/** 文件名称控件 */
	private TextView nameView;
	/** size文件大小控件 */
	private TextView sizeView;
	/** date日期控件 */
	private TextView dateView;
	boolean selected;

	/**
	 * 将适配器视图的项目辅助实体对象与项目示图关联
	 *
	 * @param listAdapter 列表适配器实体
	 * @param rootView 项目示图
	 */
	ItemViewHolder(FileListAdapter listAdapter, View rootView) {
		adapter = listAdapter;
		iconView = null;
		nameView = null;
		sizeView = null;
		dateView = null;

		this.rootView = rootView;

		this.rootView.setTag(this);
	}

	public final ImageView getIconView(int iconId) {
		// The id is used only on the first call; later calls return the cached view whatever id
		// they pass.
		if(iconView == null) {
			iconView = (ImageView) rootView.findViewById(iconId);
		}

		return iconView;
	}

	public final void select() {
		selected = true;
	}

	public final void deselect() {
		selected = false;
	}

	/**
	 * 获取文件名称控件
	 *
	 * @return 文件名称控件
	 */
	public final TextView getNameView() {
		if(nameView == null) {
			nameView = (TextView) rootView.findViewById(adapter.getNameViewId());
		}

		return nameView;
	}

	/**
	 * 获取size文件大小控件
	 */
	public final TextView getSizeView() {
		if(sizeView == null) {
			sizeView = (TextView) rootView.findViewById(R.id.filesize);
		}

		return sizeView;
	}

	/**
	 * 获取date日期控件
	 */
	public final TextView getDateView() {
		if(dateView == null) {
			dateView = (TextView) rootView.findViewById(R.id.filedate);
		}

		return dateView;
	}
}
