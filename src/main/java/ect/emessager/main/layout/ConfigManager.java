package ect.emessager.main.layout;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the layout sizes of the current screen orientation: PhoneLayoutSizes 10 in landscape, 11
 * otherwise. MmsApp creates it at start and hands it each configuration change.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private LayoutSizes layoutSizes;

    private ConfigManager(Context context) {
        onConfigChanged(context.getResources().getConfiguration());
    }

    public static void init(Context context) {
        instance = new ConfigManager(context);
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public void onConfigChanged(Configuration config) {
        layoutSizes = new PhoneLayoutSizes(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 10 : 11);
    }

    public LayoutSizes getLayoutSizes() {
        return layoutSizes;
    }
}
