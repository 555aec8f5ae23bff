/*
 * Callback that starts an intent and expects a result under the given request code.
 */
package ect.emessager.main.ui;

import android.content.Intent;

public interface IntentStarter {
    public abstract void startForResult(Intent intent, int i);
}
