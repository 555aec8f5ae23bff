/*
 * Bundles a file list, its index list and a path, replacing any null argument with an empty list
 * or "/sdcard".
 */
package file.manager;

import java.util.ArrayList;

/** Holds a file list together with its indexes and its path. */
class FileListData {
  public ArrayList<FileItem> files;
  public ArrayList<Integer> indexes;
  public String path;
  /**
   * The constructor never sets this, so every new instance starts unmodified.
   */
  public boolean modified = false;

  public FileListData(ArrayList<FileItem> f, ArrayList<Integer> i, String p) {
    if (f == null) {
      files = new ArrayList<FileItem>();
    } else {
      files = f;
    }
    if (i == null) {
      indexes = new ArrayList<Integer>();
    } else {
      indexes = i;
    }
    if (p == null) {
      path = "/sdcard";
    } else {
      path = p;
    }
  }
}
