/*
 * Preference screen with two entries, backup to external storage and restore from it, both run
 * through the BackupManager singleton. A click checks that external storage is mounted and whether
 * whitelisted backup files exist. With files present, a dialog shows the last backup time and
 * hands confirmation to BackUpConfirmListener or RestoreConfirmListener; otherwise the backup runs
 * at once or the restore is refused. Result codes from these paths go to showResultToast. The
 * screen registers itself with BackupManager in onCreate, and onBackupFinished closes it with
 * result 999 unless the last click was backup.
 */
package security.Setting.TheApplicationSetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import security.Setting.Activity.ECTLPreferenceActivity;
import security.Setting.backup.BackupListener;
import security.Setting.backup.BackupManager;
import security.Setting.data.Prefs;

public class InformationBackUp extends ECTLPreferenceActivity implements BackupListener {

    private Preference backupPreference;
    private Preference restorePreference;
    /**
     * Set on each backup or restore click and read by onBackupFinished; null before the first
     * click.
     */
    private Preference lastClickedPreference;
    Context context = InformationBackUp.this;

    private void findPreferences() {
        backupPreference = findPreference("phone_to_sd_card_key");
        restorePreference = findPreference("sd_card_to_phone_key");
    }

    /**
     * Maps a result code to a message: 1 and 5 mean storage unavailable for backup and restore, 2
     * and 6 success, 4 and 8 failure, 3 and 7 no database file. Callers turn a runner's 0 into 2
     * or 6, and any other code shows nothing.
     */
    final void showResultToast(int result) {
        switch (result) {
            case 7:
            case 3:
                Toast.makeText(context, getString(R.string.no_database_file), 2 * 1000).show();
                break;
            case 5:
                Toast.makeText(context, getString(R.string.sdcard_unavailable_restore),
                        2 * 1000).show();
                break;
            case 6:
                Toast.makeText(context, getString(R.string.restore_success),
                        2 * 1000).show();
                break;
            case 8:
                Toast.makeText(context, getString(R.string.restore_unsuccess),
                        2 * 1000).show();
                break;
            case 1:
                Toast.makeText(context, getString(R.string.sdcard_unavailable),
                        2 * 1000).show();
                break;
            case 2:
                Toast.makeText(context, getString(R.string.data_back_up_success),
                        2 * 1000).show();
                break;
            case 4:
                Toast.makeText(context, getString(R.string.data_back_up_unsuccess),
                        2 * 1000).show();
                break;
        }
    }

    @Override
    public void onBackupFinished() {
        // A null last click also passes this test, so a finish report before any click closes the
        // screen too.
        if (lastClickedPreference != backupPreference) {
            ((Activity) context).setResult(999);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(icicle);

        addPreferencesFromResource(R.xml.private_informationbackup);

        TitleBar.getInstance(context).setTitle(R.string.Backup_restoration, true);

        // The exit entry from the XML is taken off the screen right after loading, before the
        // remaining entries are looked up.
        getPreferenceScreen().removePreference(findPreference("default_backup_exit_key"));

        findPreferences();

        // Registers this activity to receive onBackupFinished.
        BackupManager.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == backupPreference) {
            lastClickedPreference = backupPreference;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // A non-empty list means a backup already exists, so the user is asked before the
                // backup runs.
                File[] backupFile = BackupManager.getInstance().listWhitelistFiles(context);
                if (backupFile != null && backupFile.length > 0) {
                    String timeString = "";
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // ESEC1056 holds the last backup time as decimal milliseconds. When it is
                    // empty the time in the message is blank, and any non-numeric value makes
                    // Long.parseLong throw.
                    if (!Prefs.getEncodedPref(context, "ESEC1056", "").equals(
                            "")) {
                        timeString = dateFormat.format(new Date(Long.parseLong(Prefs.getEncodedPref(
                                context, "ESEC1056", ""))));
                    }
                    CustomDialogBuilder builder = new CustomDialogBuilder(context);
                    builder.setTitle(getString(R.string.show_action));
                    builder.setMessage(getString(R.string.has_file_exists,
                            new Object[]{
                                    timeString
                            }));
                    builder.setPositiveButton(getString(R.string.ok), new BackUpConfirmListener(
                            this));
                    builder.setNegativeButton(getString(R.string.cancel), new BackUpCancelListener(
                            this));
                    builder.create().show();
                } else {
                    // With no existing files the backup runs at once, and 0 from the runner is
                    // reported as code 2.
                    int ret = BackupManager.getInstance().runBackup(context);
                    if (ret == 0) {
                        showResultToast(2);
                    } else {
                        showResultToast(ret);
                    }
                }
            } else {
                // Code 1 means storage is not mounted, so nothing is attempted.
                showResultToast(1);
            }

        } else if (preference == restorePreference) {
            lastClickedPreference = restorePreference;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File[] restoreFile = BackupManager.getInstance().listWhitelistFiles(context);
                // Restore needs at least one whitelisted file; with none, a toast says no data was
                // copied and nothing runs.
                if (restoreFile != null && restoreFile.length > 0) {

                    String timeString = "";
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (!Prefs.getEncodedPref(context, "ESEC1056", "").equals(
                            "")) {
                        timeString = dateFormat.format(new Date(Long.parseLong(Prefs.getEncodedPref(
                                context, "ESEC1056", ""))));
                    }
                    CustomDialogBuilder builder = new CustomDialogBuilder(context);
                    builder.setTitle(getString(R.string.show_action));
                    builder.setMessage(getString(R.string.show_datafile_in_copy_time,
                            new Object[]{
                                    timeString
                            }));
                    builder.setPositiveButton(getString(R.string.ok), new RestoreConfirmListener(
                            this));
                    builder.setNegativeButton(getString(R.string.cancel_action),
                            new RestoreCancelListener(this));
                    builder.create().show();
                } else {
                    Toast.makeText(context, getString(R.string.never_copy_datafile_to_sdcard),
                            2 * 1000).show();
                }
            } else {
                // Code 5 is the restore counterpart of code 1.
                showResultToast(5);
            }
        }
        // Both branches fall through to the base handler, whose result is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
