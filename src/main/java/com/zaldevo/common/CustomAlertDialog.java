/*
 * Dialog whose title, message, custom view and key handling are delegated to an AlertController
 * built in the constructor from the dialog's window. The controller builds its content in onCreate
 * through installContent. Key events go to the controller first and reach the Dialog defaults only
 * when it declines them.
 */
package com.zaldevo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import ect.emessager.main.R;

public class CustomAlertDialog extends Dialog implements DialogInterface {

    AlertController alertController;

    protected CustomAlertDialog(Context context) {
        // Uses the app's dialog style as the theme.
        this(context, R.style.dialog);
    }

    protected CustomAlertDialog(Context context, int theme) {
    	super(context, theme);
    	alertController = new AlertController(context, this, getWindow());
    }

    public void setMessage(CharSequence message) {
        alertController.setMessage(message);
    }

    public void setCustomView(View view) {
        alertController.setCustomView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alertController.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the controller's title.
        super.setTitle(title);
        alertController.setTitle(title);
    }
    
}
