/*
 * Adapter that shows FileListData entries as list or grid rows and fills in their icons in the
 * background. getView binds names, sizes, dates and selection marks. When an item has no cached
 * icon, getView adds it to pendingItems and releases a permit, which wakes the ThumbnailLoader
 * thread. That thread decodes the icon through loadIcon and posts message 0 to ThumbnailHandler,
 * which sets it on the item's view. notifyDataSetChanged clears the queue and counters, starts the
 * loader if it is not alive, and posts message 1.
 */
package file.manager;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * An adapter for the file browser's lists.
 */
public class FileListAdapter extends BaseAdapter {
	static String TAG = "FileDialog";

	// Handle to the application manager with which we can get the package
	// manager
	protected static FileManager manager = null;
	/**
	 * Select marks of the row most recently bound; getView and ThumbnailHandler both overwrite
	 * these shared fields for each row they touch, and either may be null when the layout lacks
	 * that view.
	 */
	ImageView selectLogView;
	ImageView selectLogGridView;
	/** 定义列表 */
	protected AbsListView listView = null;

	// Helpful for converting dp to px
	public final float density;

	/** 图标资源对象 */
	protected Resources resources;
	/** 包管理器 */
	protected PackageManager packageManager;
	/** 布局加载器 */
	protected LayoutInflater inflater;

	/** 列表数据实体 */
	protected FileListData data;

	/**
	 * 显示模式
	 */
	protected int mode;

	/**
	 * Icon size in pixels: 32 dp rounded, e.g. density 1.5 gives (int)(48.5) = 48.
	 */
	protected final int iconSize;
	/**
	 * Density is rounded to a whole number before multiplying, so 1.5 gives 2 * 45 = 90 and 1.0
	 * gives 45.
	 */
	final int thumbSize;

	/**
	 * Created with the adapter, so it handles messages on the Looper of the thread that constructs
	 * the adapter.
	 */
	Handler handler = new ThumbnailHandler(this);
	/** paused */
	protected boolean paused = false;
	/** running */
	protected boolean running = false;

	/** 项目加载监听器 */
	ItemLoadedListener itemLoadedListener = null;

	/**
	 * Fair semaphore starting at zero; getView releases one permit per item added to pendingItems
	 * and the loader takes one per item it removes, so permits track the queue length.
	 */
	protected Semaphore permits = new Semaphore(0, true);
	protected CopyOnWriteArrayList<FileItem> pendingItems
	= new CopyOnWriteArrayList<FileItem>();
	/**
	 * Not started here; notifyDataSetChanged starts it when it is not alive.
	 */
	protected Thread loaderThread = new Thread(new ThumbnailLoader(this));

	/**
	 * scanIndex, passCount and loadedCount are the loader's progress: next position to scan, how
	 * often scanning wrapped to the start, and how many items were loaded.
	 */
	protected int scanIndex = 0;
	/** passCount */
	int passCount = 0;
	/** loadedCount*/
	int loadedCount = 0;
	/**
	 * Thumbnails decoded by loadIcon on the loader thread; ThumbnailHandler empties this list on
	 * message 1.
	 */
	ArrayList<Bitmap> decodedBitmaps = new ArrayList<Bitmap>();

	// Some predefined default icons
	public static Drawable folderIcon;
	public static Drawable txtIcon;
	public static Drawable htmIcon;
	public static Drawable movieIcon;
	public static Drawable musicIcon;
	public static Drawable photoIcon;
	public static Drawable pkgIcon;
	public static Drawable zipIcon;
	public static Drawable unknownIcon;
	public static Drawable entryFileIcon;
	public static Drawable entryDestroyIcon;
	public static Drawable hitDestroyIcon;
	public static Drawable hitFileIcon;
	/**
	 * Construct an entirely new FileListAdapter.
	 *
	 * @param manager The host file manager.
	 * @param fileListData The file list data to present; may be null.
	 * @param mode The display mode.
	 */
	public FileListAdapter(FileManager manager,
			FileListData fileListData, int mode) {
		// Save our host context and data so that we can use them when creating
		// our views
		FileListAdapter.manager = manager;
		// manager is static, so the assignment above changes it for every adapter instance, not
		// only this one.
		data = fileListData;

		// null data fixup
		if(data == null) {
			// A null list is replaced by an empty one at the manager's current path, so getCount
			// and getView can read data.files directly.
			data = new FileListData(new ArrayList<FileItem>(), null,
					FileListAdapter.manager.currentPath);
		}

		/** resources */
		this.resources = manager.getResources();
		/** 包管理器 */
		packageManager = manager.getPackageManager();

		// Cache some often used utilities
		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;
		iconSize = (int)(32.0f * density + 0.5f);
		thumbSize = (int)(density + 0.5f) * 45;
		this.inflater = LayoutInflater.from(manager);
		this.mode = mode;

		// Load up the icons only if necessary because we use them so often.
		loadIcons();
	}

	public int getIconViewId() {
		return R.id.fileicon;
	}

	public int getItemLayoutId() {
		return R.layout.file_manager_fileitem;
	}

	public int getNameViewId() {
		return R.id.filename;
	}

	/**
	 * Once loadedCount reaches this value, the loader also scans for items still missing a view or
	 * icon whenever the queue is empty.
	 */
	protected int getPreloadThreshold() {
		return 5;
	}

	/**
	 * Codes 1 to 8 follow the types listed on FileItem, 10 to 13 pick the entry and hit icons, and
	 * any other code, including 9, gets unknownIcon; results are null until loadIcons has run.
	 */
	public static final Drawable getIconForType(int type) {
		Drawable type2Icon = null;
		switch (type) {
		case 1:
			type2Icon = folderIcon;
			break;
		case 2:
			type2Icon = txtIcon;
			break;
		case 3:
			type2Icon = htmIcon;
			break;
		case 4:
			type2Icon = movieIcon;
			break;
		case 5:
			type2Icon = musicIcon;
			break;
		case 6:
			type2Icon = photoIcon;
			break;
		case 7:
			type2Icon = pkgIcon;
			break;
		case 8:
			type2Icon = zipIcon;
			break;
		case 10:
			type2Icon = entryFileIcon;
			break;
		case 11:
			type2Icon = entryDestroyIcon;
			break;
		case 12:
			type2Icon = hitDestroyIcon;
			break;
		case 13:
			type2Icon = hitFileIcon;
			break;
		default:
			type2Icon = unknownIcon;
			break;
		}

		return type2Icon;
	}

	/**
	 * 加载预置图标
	 */
	private void loadIcons() {
		// The icons are static and the folderIcon check loads them once, so later adapters reuse
		// drawables obtained through the first adapter's Resources.
		if((resources != null) && (folderIcon == null)) {
			folderIcon = resources.getDrawable(R.drawable.folder);

			txtIcon = resources.getDrawable(R.drawable.txt);

			htmIcon = resources.getDrawable(R.drawable.htm);

			movieIcon = resources.getDrawable(R.drawable.movie);

			musicIcon = resources.getDrawable(R.drawable.music);

			photoIcon = resources.getDrawable(R.drawable.photo);

			pkgIcon = resources.getDrawable(R.drawable.pkg);

			zipIcon = resources.getDrawable(R.drawable.zip);

			unknownIcon = resources.getDrawable(R.drawable.unknow);

			entryFileIcon = resources
					.getDrawable(R.drawable.file_manager_entry_file);

			entryDestroyIcon = resources
					.getDrawable(R.drawable.file_manager_entry_distroy);

			hitFileIcon = resources
					.getDrawable(R.drawable.file_manager_hit_file);

			hitDestroyIcon = resources
					.getDrawable(R.drawable.file_manager_hit_distroy);
		}
	}

	/**
	 * 重置
	 */
	private void resetState() {
		passCount = 0;
		loadedCount = 0;
		scanIndex = 0;
		// Drops loaded-icon messages (what 0) still queued for the old data; the loop then takes
		// every outstanding permit so permits and pendingItems both end up empty.
		handler.removeMessages(0);
		while(permits.tryAcquire())
			;
		pendingItems.clear();
	}

	/**
	 * Load the icon for the given file list item. Image files get a
	 * scaled-down thumbnail, other types use the predefined icons.
	 *
	 * @param fileItem The file's list item.
	 *
	 * @return Returns the loaded drawable.
	 */
	public Drawable loadIcon(FileItem fileItem) {
		// A cached icon on the item is returned without decoding again.
		Drawable iconDrawable = fileItem.getIcon();
		if(iconDrawable == null) {
			Bitmap bitmap;
			switch (fileItem.type) {
			case 6:
				// Decode the bounds first to compute the sample size
				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				// The first decode reads only the image size, so inSampleSize can be chosen before
				// any pixels are loaded.
				localOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(fileItem.getPath(), localOptions);

				localOptions.inJustDecodeBounds = false;
				if (localOptions.outWidth > localOptions.outHeight) {
					// The longer side divided by thumbSize: 1000x600 with thumbSize 90 gives 1000
					// / 90 = 11, while an image smaller than thumbSize gives 0, which the decoder
					// treats like 1.
					localOptions.inSampleSize = (localOptions.outWidth / thumbSize);
				} else {
					localOptions.inSampleSize = (localOptions.outHeight / thumbSize);
				}
				bitmap = BitmapFactory.decodeFile(fileItem.getPath(),
						localOptions);
				iconDrawable = new BitmapDrawable(resources, bitmap);

				// Recorded so ThumbnailHandler can drop the list when the data set changes.
				decodedBitmaps.add(bitmap);
				break;
			case 7:
				iconDrawable = resources.getDrawable(R.drawable.unknow);
				break;
			default:
				iconDrawable = getIconForType(fileItem.type);
				break;
			}
			fileItem.setIcon(iconDrawable);
		} // if(iconDrawable == null)

		return iconDrawable;
	}

	/**
	 * 设置列表视图
	 *
	 * @param listView 列表视图
	 */
	public void setListView(AbsListView listView) {
		this.listView = listView;
	}

	/**
	 * 设置项目加载监听器
	 *
	 * @param itemLoadedListener 项目加载监听器实体
	 */
	public void setItemLoadedListener(ItemLoadedListener itemLoadedListener) {
		this.itemLoadedListener = itemLoadedListener;
	}

	protected void bindViews(ItemViewHolder vh, FileItem fileItem) {
		// update the views on the file list item
		TextView sizeText = vh.getSizeView();
		// Size is shown only for non-directories; getSizeText also fills the date text the first
		// time it computes the size.
		if (manager.isShowSize()) {
			if (!fileItem.directory) {
				sizeText.setText(fileItem.getSizeText());
			} else {
				sizeText.setText("");
			}
		} else {
			sizeText.setText("");
		}

		TextView dateText = vh.getDateView();
		if(manager.isShowDate()) {
			dateText.setText(fileItem.getDateText());
		} else {
			dateText.setText("");
		}

		vh.getNameView().setText(fileItem.name);
	}

	/**
	 * 更新文件列表适配器的数据源
	 *
	 * @param data 文件列表实体
	 */
	public void setData(FileListData data) {
		this.data = data;
	}

	/**
	 * 设置当前路径
	 *
	 * @param currentPath 当前路径
	 */
	public void setCurrentPath(String currentPath) {
		data.path = currentPath;
	}

	@Override
	public int getCount() {
		return data.files.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FileItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(data.files.size() == 0) {
			return null;
		}

		FileItem fileItem = data.files.get(position);
		ItemViewHolder viewHolder = null;

		// Try to reuse a view if one is available
		if(convertView == null) {
			// The new ItemViewHolder tags the view with itself, which is how getTag in the other
			// branch recovers the holder for a recycled view.
			convertView = inflater.inflate(getItemLayoutId(), null, false);
			viewHolder = new ItemViewHolder(this, convertView);
			// The item remembers its current row so ThumbnailHandler can update it when the icon
			// is ready.
			fileItem.setView(convertView);
		} else {
			fileItem.setView(convertView);
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// Bind metadata
		bindViews(viewHolder, fileItem);

		Drawable iconDrawable = fileItem.getIcon();
		ImageView iconView = viewHolder.getIconView(getIconViewId());
		if (iconDrawable == null) {
			// The same item can be queued again if its row is rebound before its icon arrives.
			pendingItems.add(fileItem);
			permits.release();
		} else {
			iconView.setImageDrawable(iconDrawable);
		}

		selectLogView = (ImageView) convertView
				.findViewById(R.id.file_manager_select_log);
		selectLogGridView = (ImageView) convertView
				.findViewById(R.id.file_manager_select_log_grid);
		if(FileManager.selectMode) {
			TextView name = viewHolder.getNameView();
			// Positions in data.indexes are the chosen items: green name and the second mark, then
			// an early return that skips the .fe1/.fe2 icons and the visibility block below.
			if(data.indexes.contains(position)){
				name.setTextColor(0xff009500);
				if(selectLogView != null) {
					selectLogView.setVisibility(View.VISIBLE);
					selectLogView.setImageResource(R.drawable.file_manager_select_log2);
				}
				if(selectLogGridView != null) {
					selectLogGridView.setVisibility(View.VISIBLE);
					selectLogGridView.setImageResource(R.drawable.file_manager_select_log2);
				}
				viewHolder.select();

				return convertView;
			}

			// A holder left selected by an earlier row is reset to the plain mark and black text,
			// since recycled views keep their old state.
			if(viewHolder.selected) {
				if(selectLogView != null) {
					selectLogView.setVisibility(View.VISIBLE);
					selectLogView.setImageResource(R.drawable.file_manager_select_log);
				}
				if(selectLogGridView != null) {
					selectLogGridView.setVisibility(View.VISIBLE);
					selectLogGridView.setImageResource(R.drawable.file_manager_select_log);
				}
				viewHolder.deselect();

				name.setTextColor(0xff000000);
			}
		} else {
			TextView name = viewHolder.getNameView();
			if(viewHolder.selected) {
				if(selectLogView != null) {
					selectLogView.setVisibility(View.VISIBLE);
					selectLogView.setImageResource(R.drawable.file_manager_select_log);
				}

				if(selectLogGridView != null) {
					selectLogGridView.setVisibility(View.VISIBLE);
					selectLogGridView.setImageResource(R.drawable.file_manager_select_log);
				}
				viewHolder.deselect();

				name.setTextColor(0xff000000);
			}
		}

		// .fe1 / .fe2 文件使用专用图标
		if(fileItem.name.contains(".fe1") && fileItem.directory) {
			iconView.setImageResource(R.drawable.file_manager_hit_distroy);
		}
		if(fileItem.name.contains(".fe1") && !fileItem.directory) {
			iconView.setImageResource(R.drawable.file_manager_hit_file);
		}

		// contains matches the marker anywhere in the name, and these .fe2 checks run last, so a
		// name holding both markers ends up with the .fe2 icon.
		if(fileItem.name.contains(".fe2") && fileItem.directory) {
			iconView.setImageResource(R.drawable.file_manager_entry_distroy);
		}
		if(fileItem.name.contains(".fe2") && !fileItem.directory) {
			iconView.setImageResource(R.drawable.file_manager_entry_file);
		}

		if(FileManager.selectMode) {
			if(selectLogView != null) {
				selectLogView.setVisibility(View.VISIBLE);
			}

			if(selectLogGridView != null) {
				selectLogGridView.setVisibility(View.VISIBLE);
			}
		} else {
			if(selectLogView != null) {
				selectLogView.setVisibility(View.GONE);
			}
			if(selectLogGridView != null) {
				selectLogGridView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// State is reset before the views are refreshed, so pending icons and scan progress for
		// the old data are dropped.
		resetState();

		if(!loaderThread.isAlive()) {
			loaderThread.start();
		}

		super.notifyDataSetChanged();
		handler.sendEmptyMessage(1);
	}
}
