/*
 * Callback that BackupHandler fires on the main thread when a backup copy finishes.
 */
package security.Setting.backup;

public interface BackupListener {
	void onBackupFinished();
}
