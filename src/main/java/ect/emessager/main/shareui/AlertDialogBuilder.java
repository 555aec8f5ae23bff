/*
 * Collects dialog settings in one AlertParams through chained setters, each of which returns the
 * builder, and turns them into a CustomAlertDialog in create. create copies the params into the
 * new dialog's AlertController, then sets cancelability and the listeners on the dialog itself.
 * show is create followed by showing the dialog.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogBuilder {
    private final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(this.params.context);
        // Params are applied to the controller before the dialog is shown, so the controller
        // already holds these values when the dialog's onCreate lays it out.
        this.params.apply(dialog.alert);
        dialog.setCancelable(this.params.cancelable);

        dialog.setOnCancelListener(this.params.cancelListener);
        // The key listener is set only when one was given, while the cancel listener is passed on
        // even when it is null.
        if (this.params.keyListener != null)
            dialog.setOnKeyListener(this.params.keyListener);
        return dialog;
    }

    public AlertDialogBuilder setCancelable(boolean cable) {
        this.params.cancelable = cable;
        return this;
    }

    public AlertDialogBuilder setPositiveButtonId(int id, DialogInterface.OnClickListener listener) {
        // The label is resolved from the string resource at this call, through the builder's
        // context, not when the dialog is built.
        this.params.positiveText = this.params.context.getText(id);
        this.params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence text) {
        this.params.title = text;
        return this;
    }

    public AlertDialogBuilder setIcon(int id) {
        this.params.iconId = id;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.negativeText = text;
        this.params.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.positiveText = text;
        this.params.positiveListener = listener;
        return this;
    }

    public CustomAlertDialog show() {
        CustomAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public AlertDialogBuilder setTitle(CharSequence text) {
        this.params.message = text;
        return this;
    }
}
