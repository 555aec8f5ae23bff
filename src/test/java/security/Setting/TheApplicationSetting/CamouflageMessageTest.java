/*
 * Drives the CamouflageMessage preference screen under Robolectric: with default preferences the
 * status preference shows as open, a tree click on it switches its title to closed, and a tree
 * click on the empty notification-text preference fills its edit field with a default message.
 */
package security.Setting.TheApplicationSetting;

import static org.junit.Assert.assertEquals;

import android.preference.EditTextPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ect.emessager.main.R;

@RunWith(RobolectricTestRunner.class)
public class CamouflageMessageTest {

	@Test
	public void screenShowsStoredStatusAndFillsAnEmptyText() {
		CamouflageMessage screen = Robolectric.buildActivity(CamouflageMessage.class).setup().get();
		// Focus is delivered before the first title check, so any title the screen sets when it
		// gains focus is already in place.
		screen.onWindowFocusChanged(true);
		Preference status = screen.findPreference("key_normal_sms_cheat_status");
		assertEquals(screen.getString(R.string.ect_is_open), status.getTitle());

		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), status);
		assertEquals(screen.getString(R.string.ect_is_colse), status.getTitle());

		EditTextPreference text = (EditTextPreference) screen.findPreference("key_normal_sms_notification_text");
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), text);
		assertEquals(screen.getString(R.string.ect_have_infmation), text.getEditText().getText().toString());
	}
}
