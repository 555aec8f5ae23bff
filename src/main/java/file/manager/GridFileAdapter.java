/*
 * Grid form of FileListAdapter that supplies grid resource ids for the icon, name and item layout,
 * and binds only the item's name.
 */
package file.manager;

import android.widget.TextView;

import ect.emessager.main.R;

public class GridFileAdapter extends FileListAdapter {

  public GridFileAdapter(FileManager parent, FileListData fld, int style) {
    super(parent, fld, style);
  }

  @Override public int getIconViewId() { return R.id.file_manager_gridicon; }
  
  @Override protected void bindViews(ItemViewHolder holder, FileItem item) {
    TextView nameView = holder.getNameView();
    // With no name view in the holder, nothing is bound.
    if (nameView != null)
      nameView.setText(item.name);
  }
  
  @Override public int getNameViewId() { return R.id.file_manager_gridname; }
  @Override public int getItemLayoutId() { return R.layout.file_manager_gridfileitem; }
  
  /**
   * Final, so subclasses of this grid adapter keep the value 19.
   */
  @Override protected final int getPreloadThreshold() { return 19; }
}
