/*
 * Checks the typed phone number before asking the activity to request a question for it, and shows
 * a long error toast otherwise.
 */
package ect.emessager.main.ui.chat;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneNumberClickListener implements android.view.View.OnClickListener {
    final GetPasswordForServiceActivity activity;

    PhoneNumberClickListener(GetPasswordForServiceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String phone = activity.phoneEdit.getText().toString().trim();
        // matches() must cover the whole trimmed text, so it needs a plus followed only by digits:
        // "+8613" passes, while "8613" and "+86 13" fail, and a lone "+" passes because the digits
        // are optional.
        Pattern pattern = Pattern.compile("\\+[0-9]*");
        Matcher matcher = pattern.matcher(phone);
        if (phone.length() > 0 && matcher.matches())
            activity.requestQuestion(phone);
        else
            Toast.makeText(activity, activity.getString(R.string.im_input_phonenumber_error), Toast.LENGTH_LONG).show();
    }
}
