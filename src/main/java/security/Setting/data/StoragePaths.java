package security.Setting.data;

import android.os.Environment;

/**
 * Folders on external storage, each ending in "/" and kept apart, since a restore copies every
 * entry of a backup folder back: dataFileDirPath holds the database backups, pFileDirPath the
 * preferences backups (ect_pp_messger.xml ...), tempPath the files the file manager opens for
 * viewing.
 */
public class StoragePaths {

    private static final String ROOT = Environment.getExternalStorageDirectory() + "/eMessager/";

    public static final String dataFileDirPath = ROOT + "data/";

    public static final String pFileDirPath = ROOT + "prefs/";

    public static final String tempPath = ROOT + "temp/";
}
