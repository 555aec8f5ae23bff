/*
 * Call button handler for the compose screen. With several recipients it shows a cancellable list
 * of names and hands the picked position to CallContactListener, which dials that recipient. With
 * exactly one recipient it asks for confirmation, and CallSingleContactListener dials on OK. With
 * no recipients the click does nothing. Both dialogs get the recipient list as the activity
 * returned it at click time.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import ect.emessager.main.R;
import ect.emessager.main.data.RecipientList;
import com.zaldevo.common.CustomDialogBuilder;

class CallButtonListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    CallButtonListener(ComposeMessageActivity composemessageactivity) {
        super();
        activity = composemessageactivity;
    }

    public void onClick(View v) {
        RecipientList recipients = activity.getRecipients();
        // Each entry of the array is overwritten with the matching recipient's display name, in
        // recipient order, so the list position clicked in the dialog equals the recipient index
        // CallContactListener reads.
        String s[] = recipients.getDisplayNames();
        for (int i = 0; i < s.length; i++)
            s[i] = recipients.get(i).getDisplayName();
        if (recipients.size() > 1) {
            CustomDialogBuilder dialogbuilder = new CustomDialogBuilder(
                    activity);
            dialogbuilder.setTitle(R.string.select_people_to_call);
            dialogbuilder.setNegativeButton(R.string.cancel,
                    new DismissDialogListener(this));
            android.widget.ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(
                    activity, R.layout.simple_list_item, s);
            dialogbuilder.setAdapter(arrayadapter,
                    new CallContactListener(this, recipients));
            dialogbuilder.create().show();
        } else {
            // The list is fetched again here; a size of 0 falls through to the final else and
            // returns without showing a dialog.
            recipients = activity.getRecipients();
            if (recipients.size() == 1) {
                String s1 = recipients.get(0).getName();
                CustomDialogBuilder dialogbuilder1 = new CustomDialogBuilder(
                        activity);
                dialogbuilder1.setTitle(R.string.call_somebody);
                // The message is the confirm_call_somebody text followed by the recipient's
                // getName value, not the display name used in the list, and then a question mark.
                StringBuilder b = (new StringBuilder(String
                        .valueOf(activity.getResources().getString(
                                R.string.confirm_call_somebody)))).append(s1);
                dialogbuilder1.setMessage((new StringBuilder(b.append("?")
                        .toString())).toString());
                dialogbuilder1.setPositiveButton(R.string.ok,
                        new CallSingleContactListener(this, recipients));
                dialogbuilder1.setNegativeButton(R.string.cancel, null);
                dialogbuilder1.create().show();
            } else {
                return;
            }
        }
    }
}
