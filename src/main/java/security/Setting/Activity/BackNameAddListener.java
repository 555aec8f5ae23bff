package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import com.ixvafen.BlackList.BlackListManager;

import ect.emessager.main.R;

/**
 * Save button of the add-to-blacklist screen: adds the typed number to the blacklist and closes
 * the screen. A number that is not valid or already listed is not added and the screen stays.
 */
class BackNameAddListener implements View.OnClickListener {

    final BackNameAddStringActivity activity;

    BackNameAddListener(BackNameAddStringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.nameInput.getText().toString().trim();
        if (0 < BlackListManager.addPhoneNumber(activity, number)) {
            Toast.makeText(activity, activity.getString(R.string.add_black_list_seccess),
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
