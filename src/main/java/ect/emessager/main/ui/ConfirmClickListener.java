/*
 * Dialog button handler that calls ComposeMessageActivity.confirmAction with true, whichever
 * button was pressed.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class ConfirmClickListener
 implements android.content.DialogInterface.OnClickListener {
final ComposeMessageActivity activity;

ConfirmClickListener(ComposeMessageActivity activity1)
{
    super();
    activity = activity1;
}

public void onClick(DialogInterface dialoginterface, int i)
{
    ComposeMessageActivity.confirmAction(activity, true);
    }
 }
