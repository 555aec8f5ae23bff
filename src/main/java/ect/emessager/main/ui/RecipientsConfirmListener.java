/*
 * OK handler for the edit-recipients dialog: it joins the numbers whose boxes are still checked
 * and writes the result into the schedule screen's recipients editor.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class RecipientsConfirmListener implements android.content.DialogInterface.OnClickListener {
    final EditRecipientsClickListener editListener;
    private final boolean checked[];
    private final String numbers[];

    RecipientsConfirmListener(EditRecipientsClickListener editrecipientsclicklistener, boolean aflag[], String as[]) {
        super();
        editListener = editrecipientsclicklistener;
        checked = aflag;
        numbers = as;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        String s = new String();
        // Every kept entry gets a trailing comma, so rows A and C checked gives "A,C,". With
        // nothing checked, the editor is set to an empty string. SaveScheduleClickListener later
        // drops one trailing comma.
        for (int j = 0; j < checked.length; j++)
            if (checked[j])
                s = (new StringBuilder(String.valueOf((new StringBuilder(String.valueOf(s))).append(numbers[j]).toString())))
                        .append(",").toString();

        editListener.activity.recipientsEditor.setText(s);
    }
}
