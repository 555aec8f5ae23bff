/*
 * Holds one installed program for the program-lock list. The adapter shows its label and icon. The
 * click listener writes its package name to the lock table or removes it.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 单个程序项
 * 
 */
public class LockProgrammeItem {
	
	final LockProgrammeActivity activity;
    // 程序名称
    private String label;

    // 程序的包名
    private String packageName;

    // 程序图标
    private Drawable icon;

    // 程序的Intent
    private Intent intent;
    
    public LockProgrammeItem(LockProgrammeActivity activity) {
    	this.activity = activity;
    }

    public String getLabel() {
        return label;
    }

    public void setIntent(final Intent intent) {
        this.intent = intent;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package name is the value matched against and stored in the uname column, so it must be
     * set before the row is bound or clicked. If it is null, the adapter's equals call throws.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
