/*
 * Shows the change_password_dialog layout as a full activity and does nothing else.
 */
package ect.emessager.main.ui;

import android.os.Bundle;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class ChangePassword extends ECTActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_dialog);
    }

}
