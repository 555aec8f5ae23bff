/*
 * Base activity that presents itself as a dialog. onCreate drops the title bar, loads the shared
 * dialog layout and narrows the window to the screen width minus 40 pixels. It then looks up the
 * title, three buttons, message and edit field, and attaches one click listener to all three
 * buttons. Subclasses react by overriding the positive, negative and neutral handlers, whose
 * defaults forward to first, second and third hooks that do nothing. The edit field starts hidden,
 * and subclasses can reveal it through getEditText.
 */
package ect.emessager.main.shareui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.widget.DialogTitle;

import ect.emessager.common.LayoutIds;
import ect.emessager.common.ViewIds;

public abstract class MyActivityDialog extends Activity{
    private DialogTitle titleView;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    private TextView messageView;
    private EditText editText;
    /**
     * Computed in onCreate; stays 0 before then.
     */
    private int dialogWidth = 0;
    
    private void setEditText(EditText edittext) {
        editText = edittext;
    }
    private void setMessageView(TextView textview) {
        this.messageView = textview;
    }
    
    /**
     * Set by a field initializer, so the listener exists before onCreate attaches it to the
     * buttons.
     */
    View.OnClickListener buttonListener = new DialogButtonClickListener(this);
    
    /**
     * Must run after setContentView, since every lookup searches the dialog layout. getEditText()
     * is dereferenced here, so the layout has to contain the edit field id.
     */
    private void initViews() {
        titleView = (DialogTitle) findViewById(ViewIds.alertTitle);
        positiveButton = (Button) findViewById(ViewIds.button1);
        negativeButton = (Button) findViewById(ViewIds.button2);
        neutralButton = (Button) findViewById(ViewIds.button3);
        setEditText((EditText) findViewById(ViewIds.editText));
        setMessageView((TextView) findViewById(ViewIds.message));
        getEditText().setVisibility(View.GONE);
    }
    
    private void setListeners() {
        positiveButton.setOnClickListener(buttonListener);
        negativeButton.setOnClickListener(buttonListener);
        neutralButton.setOnClickListener(buttonListener);
    }
    
    public DialogTitle getTitleView() {
        return titleView;
    }
    public void onPositiveClick(View view) {
        onFirstButtonClick(view);
    }
    public Button getPositiveButton() {
        return positiveButton;
    }
    public void onNegativeClick(View view) {
        onSecondButtonClick(view);
    }
    public Button getNegativeButton() {
        return negativeButton;
    }
    public void onNeutralClick(View view) {
        onThirdButtonClick(view);
    }
    public Button getNeutralButton() {
        return neutralButton;
    }
    public TextView getMessageView() {
        return messageView;
    }
    // The same buttons and message as first/second/third, for subclasses that use those names.
    public void onFirstButtonClick(View view) {
    }
    public void onSecondButtonClick(View view) {
    }
    public void onThirdButtonClick(View view) {
    }
    public Button getFirstButton() {
        return positiveButton;
    }
    public Button getSecondButton() {
        return negativeButton;
    }
    public Button getThirdButton() {
        return neutralButton;
    }
    public TextView getMessageText() {
        return messageView;
    }
    public EditText getEditText() {
        return editText;
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Removes the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the dialog width
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        // The 40 pixels come off the whole width, not each side: a 480-pixel-wide display gives a
        // 440-pixel dialog.
        int defaultMarigin = 40;
        int width = display.getWidth();
        setContentView(LayoutIds.activityDialog);
        dialogWidth = width - defaultMarigin;
        layoutParams.width = dialogWidth;
        getWindow().setAttributes(layoutParams);
        // initViews has to precede setListeners, because the listeners are attached to the buttons
        // it finds.
        initViews();
        setListeners();
    }
    
  
    
}
