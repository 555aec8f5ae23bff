package security.Setting.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zaldevo.common.AesHexCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import security.Setting.backup.BackupManager;

// The app's own Application class does not compile yet; the store runs on a plain one.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    @Test
    public void backupTimeLandsInPreferenceStoreFileInItsCipher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        BackupManager.getInstance().runBackup(context);
        long after = System.currentTimeMillis();

        // PreferenceStore (which needs MmsApp, not yet built) reads this file and decrypts
        // with this cipher and seed; see PreferenceStore.decrypt.
        String raw = context.getSharedPreferences("ect_pp_messger", Context.MODE_PRIVATE)
                .getString("ESEC1056", null);
        assertNotNull(raw);
        String plain = new AesHexCipher("AES", "SHA1PRNG", 128).decryptString("CHANGE_ME_SEED", raw);
        assertFalse(raw.equals(plain));
        long stored = Long.parseLong(plain);
        assertTrue(stored >= before && stored <= after);

        // The readers (InformationBackUp, RestoreDataActivity) go through Prefs.
        assertTrue(Long.parseLong(Prefs.getEncodedPref(context, "ESEC1056", "")) == stored);
    }
}
