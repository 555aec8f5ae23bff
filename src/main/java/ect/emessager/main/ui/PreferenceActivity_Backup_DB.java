/*
 * Backup and restore screen whose two entries check that external storage is mounted before
 * acting. Backup checks for a folder under external storage and either asks before overwriting an
 * existing backup or backs up at once through ConversationList.backupData. Restore checks for
 * MmsApp.backupPath and asks for confirmation, leaving the restore itself to
 * RestoreConfirmListener. Other clicks go only to the superclass.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import java.io.File;

import security.Setting.Activity.ECTLPreferenceActivity;

public class PreferenceActivity_Backup_DB extends ECTLPreferenceActivity {

    private Preference restoreDbPref;
    private Preference backupDbPrefItem;
    private Preference backupDbEntryPref;
    private Preference protectDbPref;

    /**
     * With storage not mounted, only a toast is shown. With no folder at MmsApp.backupPath, a
     * toast says there is nothing to restore. Otherwise OK passes control to
     * RestoreConfirmListener and cancel has no listener.
     */
    private void showRestoreDialog() {

        String status = Environment.getExternalStorageState();

        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "SD Card 不存在, 请检查!", 2000).show();
        } else {

            File folder = new File(MmsApp.backupPath);
            if (folder.exists()) {
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                        this);
                customDialogBuilder.setTitle("恢复数据");
                customDialogBuilder.setMessage("易联密使将会用您备份的消息记录覆盖您手机里的消息记录, 需要手动重启程序才能生效, 是否继续?");
                customDialogBuilder.setPositiveButton(getResources().getString(
                        R.string.ok), new RestoreConfirmListener(this));
                customDialogBuilder.setNegativeButton(getResources().getString(
                        R.string.cancel), null);
                customDialogBuilder.create().show();
            } else {
                Toast.makeText(this, "您没有需要恢复的数据", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.backup_db_preferences);

        // Registers the activity with the application instance before the entries are looked up.
        MmsApp.getInstance().trackActivity(this);

        restoreDbPref = (Preference) findPreference("pref_key_restore_db");
        backupDbPrefItem = (Preference) findPreference("pref_key_backup_db");
        backupDbEntryPref = (Preference) findPreference("pref_key_backup_db_entry");
        protectDbPref = (Preference) findPreference("pref_key_protect_db");

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {

        // The folder checked is eMessager/ect-msg under the external storage directory. If it
        // exists, OK hands the overwrite to BackupOverwriteListener; otherwise the backup runs at
        // once on this thread of control.
        if (preference == backupDbPrefItem) {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "SD Card 不存在, 请检查!", 2000).show();
                // Returns without calling the superclass when storage is missing.
                return true;
            } else {
                String systemBackupPath = Environment
                        .getExternalStorageDirectory()
                        + "/eMessager/ect-msg";
                File folder = new File(systemBackupPath);
                if (folder.exists()) {
                    CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                            this);
                    customDialogBuilder.setTitle("备份数据");
                    customDialogBuilder.setMessage("您已有备份数据, 是否覆盖, 覆盖请点击确定。");
                    customDialogBuilder.setPositiveButton(getString(R.string.ok),
                            new BackupOverwriteListener(this));
                    customDialogBuilder.setNegativeButton(getString(R.string.cancel), null);
                    customDialogBuilder.create().show();
                } else {
                    // Backup data.
                    ConversationList.backupData(this);
                }
            }
        } else if (preference == restoreDbPref) {
            showRestoreDialog();
        }
        // Both the backup and restore paths, apart from the missing-storage return, still pass the
        // click to the superclass and return its result.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is set on each resume, after the superclass has resumed.
        TitleBar title_bar = TitleBar.getInstance(this);
        title_bar.setTitle(R.string.backup_db_title, true);
    }
}
