package ect.emessager.main.ui.chat;

import android.os.Environment;

/**
 * Folders of the IM client on external storage, each ending in "/".
 */
public class AppPaths {

    /** Where the config files (such as the SMS-port list) are kept. */
    public static final String config1Path = Environment.getExternalStorageDirectory() + "/eMessager/config/";
}
