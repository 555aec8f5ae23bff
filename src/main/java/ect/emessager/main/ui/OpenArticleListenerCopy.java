/*
 * Dialog button handler that closes the dialog and opens ArticleActivity from the compose
 * activity.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenArticleListenerCopy implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    OpenArticleListenerCopy(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // The dialog is dismissed first so it does not remain open behind the new activity.
        dialog.dismiss();
        Intent articleIntent = new Intent(activity,ArticleActivity.class);
        activity.startActivity(articleIntent);
    }
}
