/*
 * Checks that a backup run stores its time encrypted in the ect_pp_messger preferences under
 * ESEC1056, that PreferenceStore.decrypt turns it back into the millisecond time of the run, and
 * that Prefs.getEncodedPref reads the same value.
 */
package security.Setting.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import security.Setting.backup.BackupManager;
import security.Setting.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void backupTimeLandsInPreferenceStoreFileInItsCipher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The clock is read on both sides of the backup, so the stored time must fall between the
        // two readings: before 1000 and after 1005 accept 1000 through 1005.
        long before = System.currentTimeMillis();
        BackupManager.getInstance().runBackup(context);
        long after = System.currentTimeMillis();

        // PreferenceStore reads this file and decrypts it.
        String raw = context.getSharedPreferences("ect_pp_messger", Context.MODE_PRIVATE)
                .getString("ESEC1056", null);
        assertNotNull(raw);
        String plain = PreferenceStore.decrypt(raw);
        // A stored value equal to its decryption would mean it was kept in plain text.
        assertFalse(raw.equals(plain));
        long stored = Long.parseLong(plain);
        assertTrue(stored >= before && stored <= after);

        // The readers (InformationBackUp, RestoreDataActivity) go through Prefs.
        assertTrue(Long.parseLong(Prefs.getEncodedPref(context, "ESEC1056", "")) == stored);
    }
}
