package file.manager;

import android.graphics.drawable.Drawable;
import android.view.View;

import file.manager.util.PathUtils;

import java.io.File;
import java.sql.Date;

/**
 * FileItem represents a single file or folder item in the file browser.
 *
 * 文件项
 */
public class FileItem implements Comparable {

	/** 文件类型
	 * <p>1 文件夹
	 * <p>2 文本文件
	 * <p>3 超文本文件
	 * <p>4 视频
	 * <p>5 音频
	 * <p>6 图片
	 * <p>7 软件
	 * <p>8 压缩包
	 */
	int type;

	/** 文件名称 */
	String name = null;

	/** 文件大小名称*/
	String sizeText = null;

	/** 文件路径 */
	String path = null;

	/** 文件日期 */
	String dateText = null;

	/** 是否文件夹 */
	boolean directory = false;

	/** 是否选择 */
	boolean selected = false;

	/** 文件图标 */
	Drawable icon = null;

	/** 文件Item视图 */
	private View view = null;

	/**
	 * 使用指定的文件路径构建一个文件项实体
	 * <p>将会自动推测文件类型、获取文件的路径、文件名和文件类型等信息。
	 *
	 * @param path 文件路径
	 */
	public FileItem(String path) {
		// derive the properties for the file item
		File file = new File(path);
		name = file.getName();
		// Size is formatted at construction. java.io.File reports length 0 for a missing file.
		sizeText = PathUtils.formatSize(file.length());
		String extension = null;
		// The extension is the text after the last dot, lower-cased. A name with no dot passes
		// null.
		int lastD = name.lastIndexOf('.');
		// If we have File item name and it is a extension
		if(lastD != -1) {
			extension = name.substring(lastD + 1).toLowerCase();
		}
		type = FileManager.getFileType(extension, file);
		this.path = path;
		directory = file.isDirectory();
	}

	/**
	 * 使用指定的文件名、文件路径、文件类型、文件大小和是否文件夹来构建文件项
	 *
	 * @param name 文件名
	 */
	public FileItem(String name, String path, int type, String sizeText,
			boolean directory) {
		this.name = name;
		this.sizeText = sizeText;
		this.type = type;
		this.path = path;
		this.directory = directory;
	}

	/**
	 * 与目标文件项比较的方法，用于列表排序
	 *
	 * @param target 目标文件项
	 *
	 * @return 比较结果值
	 */
	public int compareWith(FileItem target) {
		// Folders sort before files, and each group sorts by name in case-sensitive String order,
		// so "B" comes before "a".
		return target.directory
				? (directory ? name.compareTo(target.name) : 1)
				: (directory ? -1 : name.compareTo(target.name));
	}

	public final String getName() {
		return name;
	}

	public final String getPath() {
		return path;
	}

	public final String getSizeText() {
		// Fills in the size lazily for items built without one, and fills dateText from the same
		// File as well.
		if(sizeText == null) {
			File itemFile = new File(path);
			sizeText = String.valueOf((itemFile.length()));
			sizeText = PathUtils.addThousandsSeparators(sizeText);
			Date lastModDate = new Date(itemFile.lastModified());
			// java.sql.Date formatted in the default locale.
			dateText = lastModDate.toLocaleString();
		}

		return sizeText;
	}

	public final String getDateText() {
		// Also rewrites sizeText from the file's current length.
		if(dateText == null) {
			File itemFile = new File(path);
			sizeText = String.valueOf((itemFile.length()));
			sizeText = PathUtils.addThousandsSeparators(sizeText);
			Date lastModDate = new Date(itemFile.lastModified());
			dateText = lastModDate.toLocaleString();
		}

		return dateText;
	}

	public final View getView() {
		return view;
	}

	public final void setView(View view) {
		this.view = view;
	}
	/**
	 * Synchronized because the loader thread sets the icon while the UI thread reads it.
	 */
	public final synchronized Drawable getIcon() {
		return icon;
	}

	public final synchronized void setIcon(Drawable fileIcon) {
		this.icon = fileIcon;
	}

	/**
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(Object another) {
		// Anything other than a FileItem throws ClassCastException.
		return compareWith((FileItem) another);
	}
}
