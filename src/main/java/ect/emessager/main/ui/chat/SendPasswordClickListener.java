/*
 * Builds a getpassword query from the phone number, question type and answer on screen, and hands
 * it to the activity to show the password.
 */
package ect.emessager.main.ui.chat;

import android.view.View;

class SendPasswordClickListener implements android.view.View.OnClickListener {
    final GetPasswordForServiceActivity activity;

    SendPasswordClickListener(GetPasswordForServiceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PasswordQueryIq passwordquery = new PasswordQueryIq();
        passwordquery.setOption("getpassword");
        passwordquery.setUsername(activity.phoneEdit.getText().toString().trim());
        // questionType becomes its string form by appending, whatever its type. The phone text is
        // only trimmed here and is not matched against the plus-and-digits pattern.
        passwordquery.setQuestionType((new StringBuilder()).append(activity.questionType).toString());
        passwordquery.setAnswer(activity.answerEdit.getText().toString().trim());
        activity.showPassword(passwordquery);
    }
}
