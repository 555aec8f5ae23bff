/*
 * Fluent builder that collects dialog settings into one DialogParams and turns them into a
 * CustomAlertDialog. Every setter writes fields on that params object and returns the builder for
 * chaining. create constructs the dialog, applies the params to its AlertController, then sets
 * cancelability and listeners; show also displays the dialog. Setters that take a resource id
 * resolve the text at once through the context. Because the params object is reused, calling
 * create twice applies the same settings to two dialogs.
 */
package com.zaldevo.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class CustomDialogBuilder {

    /**
     * Shared state filled by the setters and applied in create.
     */
    private final DialogParams mParams;

    public CustomDialogBuilder(Context context) {
        mParams = new DialogParams(context);
    }

    public CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(mParams.context);
        // Params are applied before setCancelable and the listeners. The cancel listener is set
        // even when null, while a key listener is set only when present.
        mParams.apply(dialog.alertController);
        dialog.setCancelable(mParams.cancelable);
        dialog.setOnCancelListener(mParams.onCancelListener);
        if (mParams.onKeyListener != null) {
            dialog.setOnKeyListener(mParams.onKeyListener);
        }
        return dialog;
    }

    public CustomDialogBuilder setTitle(int titleId) {
        // Resolves the string resource at call time, so an invalid id throws
        // Resources.NotFoundException here rather than in create.
        mParams.title = mParams.context.getText(titleId);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        mParams.positiveText = mParams.context.getText(textId);
        mParams.positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mParams.onCancelListener = onCancelListener;
        return this;
    }

    public CustomDialogBuilder setView(View view) {
        mParams.view = view;
        // Clears any padding requested earlier, so apply later adds the view with setCustomView
        // rather than setViewWithPadding.
        mParams.viewSpacingSpecified = false;
        return this;
    }

    public CustomDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        // The listener is stored as itemsListener, which DialogParams wires as a
        // SingleChoiceClickListener; unless single choice was also set, a tap dismisses the dialog
        // after the listener runs.
        mParams.adapter = adapter;
        mParams.itemsListener = listener;
        return this;
    }

    public CustomDialogBuilder setTitle(CharSequence title) {
        mParams.title = title;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mParams.positiveText = text;
        mParams.positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        mParams.cancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            final DialogInterface.OnClickListener listener) {
        // checkedItem becomes selectedIndex, which createListView hands to the controller as its
        // checked item; -1, the default, means no preselection.
        mParams.items = items;
        mParams.itemsListener = listener;
        mParams.selectedIndex = checkedItem;
        mParams.isSingleChoice = true;
        return this;
    }

    public CustomDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        // Plain items: the listener fires on a tap and the dialog is then dismissed, unless an
        // earlier call set single choice.
        mParams.items = items;
        mParams.itemsListener = listener;
        return this;
    }

    public CustomDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener) {
        // checkedItems is kept by reference and updated in place by MultiChoiceClickListener as
        // the user toggles rows.
        mParams.items = items;
        mParams.multiChoiceListener = listener;
        mParams.checkedItems = checkedItems;
        mParams.isMultiChoice = true;
        return this;
    }

    public CustomAlertDialog show() {
        CustomAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public CustomDialogBuilder setMessage(int messageId) {
        mParams.message = mParams.context.getText(messageId);
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        mParams.negativeText = mParams.context.getText(textId);
        mParams.negativeListener = listener;
        return this;
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        mParams.message = message;
        return this;
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        mParams.negativeText = text;
        mParams.negativeListener = listener;
        return this;
    }

    public CustomDialogBuilder setIcon(int iconId) {
        // apply uses only ids of 0 or more; the default -1 means no icon id.
        mParams.iconId = iconId;
        return this;
    }

    public CustomDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        mParams.neutralText = mParams.context.getText(textId);
        mParams.neutralListener = listener;
        return this;
    }

    public CustomDialogBuilder setNeutralButton(CharSequence text,
            final DialogInterface.OnClickListener listener) {
        mParams.neutralText = text;
        mParams.neutralListener = listener;
        return this;
    }
}
