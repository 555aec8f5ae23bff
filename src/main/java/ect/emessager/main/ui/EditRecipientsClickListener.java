/*
 * Opens a multi-choice dialog over the schedule screen's current recipients, with every entry
 * checked, so the user can drop some. Each checkbox change goes into a shared boolean array
 * through RecipientCheckListener. On OK, RecipientsConfirmListener rebuilds the recipients editor
 * text from the entries still checked. With no recipients the click does nothing.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;
import com.zaldevo.common.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EditRecipientsClickListener implements View.OnClickListener {
    final ComposeScheduleMessage activity;

    EditRecipientsClickListener(ComposeScheduleMessage composeschedulemessage) {
        super();
        activity = composeschedulemessage;
    }

    public void onClick(View arg0) {
        List<String> recipientList = activity.recipientsEditor.getRecipientNumbers();
        activity.recipientsEditor.getRecipientsString().split(",");
        // The same array instance is passed to both listeners, which is how ticks made in the
        // dialog reach the OK handler.
        final boolean[] checkedItems = new boolean[recipientList.size()];
        String[] items = null;
        if (recipientList.size() > 0) {
            // Rows are read by index, so buildContactList is expected to return one map per number
            // in the same order. Its shownum value is both the row label and the text written back
            // on OK.
            ArrayList<Map<String, Object>> contactList = ContactManager.buildContactList(recipientList);
            items = new String[recipientList.size()];
            for (int i = 0; i < recipientList.size(); i++) {
                checkedItems[i] = true;
                items[i] = (String)((Map<String, Object>)contactList.get(i)).get("shownum");
            }

            CustomDialogBuilder dlgbuilder = new CustomDialogBuilder(activity);
            dlgbuilder.setMultiChoiceItems(items, checkedItems, new RecipientCheckListener(this, checkedItems));
            dlgbuilder.setTitle("\u7F16\u8F91\u8054\u7CFB\u4EBA");
            dlgbuilder.setPositiveButton(R.string.ok, new RecipientsConfirmListener(this, checkedItems, items));
            dlgbuilder.setNegativeButton(R.string.cancel, null);
            dlgbuilder.create().show();
            return;
        }
    }

}
