package file.manager.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

public class DialogHelper {

    /**
     * Helper method for building simple input dialog
     * 
     * @param context the context in which the dialog should run
     * @param title the dialog title
     * @param message add some explanation to this dialog
     * @param initialText the text initially put in EditView
     * @param hint the hint shown when there is no initial text
     * @param positiveButton the button1 text of dialog
     * @param cancelButton the button2 text of dialog
     * @param callback receives the entered text and the clicked button
     * @return the CustomAlertDialog which can be shown to user
     */
    public static CustomAlertDialog createInputDialog(Context context, String title,
            String message, String initialText, String hint, String positiveButton,
            String cancelButton, InputCallback callback) {

        // Builds an optional message above a single-line input that fills the width. Null title,
        // message or button labels are simply left out.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(viewParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 0, 30, 10);
        // This is a pixel minimum, so the dialog keeps some width when the message and text are
        // short.
        linearLayout.setMinimumWidth(200);

        final EditText input = new EditText(context);
        input.setSingleLine();

        if (message != null) {
            TextView textView = new TextView(context);
            textView.setText(message);

            viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(textView, viewParams);
        }

        viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(input, viewParams);

        // Initial text takes precedence, and the hint is used only when no initial text is given.
        if (initialText != null) {
            input.setText(initialText);
        } else if (hint != null) {
            input.setHint(hint);
        }

        CustomDialogBuilder builder = new CustomDialogBuilder(context).setView(linearLayout);
        if (title != null) {
            builder.setTitle(title);
        }
        // One listener serves both buttons. The callback tells them apart by the which argument.
        InputClickListener inputClickListener = new InputClickListener(callback, input);
        // With cancelling turned off, the buttons are the way out, so pass at least one label.
        builder.setCancelable(false);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, inputClickListener);
        }
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, inputClickListener);
        }
        return builder.create();
    }

    /**
     * Builds the same layout without a minimum width, title or buttons. It returns the builder so
     * the caller can add those.
     */
    public static CustomDialogBuilder buildDialogLayout(Context context, TextView textView,
            EditText editText) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(viewParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 0, 30, 10);

        // A caller-supplied EditText is the one placed in the layout, and it is forced to a single
        // line.
        final EditText input = (editText == null) ? new EditText(context) : editText;
        input.setSingleLine();

        if (textView != null) {
            viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(textView, viewParams);
        }

        viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(input, viewParams);

        return new CustomDialogBuilder(context).setView(linearLayout);
    }
}
