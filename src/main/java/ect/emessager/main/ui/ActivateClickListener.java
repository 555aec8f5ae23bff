/*
 * Positive-button handler for the activation prompt built by SelfDestructClickListener: it
 * dismisses the dialog and starts ArticleActivity, using the composing activity as the context.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ActivateClickListener implements DialogInterface.OnClickListener {
    final SelfDestructClickListener composer;
    ActivateClickListener(SelfDestructClickListener parent){
        composer = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        Intent intent = new Intent(composer.composer, ArticleActivity.class);
        composer.composer.startActivity(intent);

    }
}
