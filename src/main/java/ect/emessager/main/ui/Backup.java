/*
 * Shows a confirmation screen with no title. Its yes and no buttons get listeners built with this
 * activity. A Handler and two Runnable tasks, also built with this activity, are package-visible
 * fields, so classes in this package can post those tasks through the handler.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class Backup extends ECTActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backup);
        ((Button) findViewById(R.id.yes_button)).setOnClickListener(
                new BackupConfirmListener(this));
        ((Button) findViewById(R.id.no_button)).setOnClickListener(
                new BackupCancelListener(this));
    }

    final String mimeType = "text/html";
    final String encoding = "utf-8";
    /**
     * Created while the activity is being built, so it binds to the looper of the thread that
     * builds it, the main thread.
     */
    Handler handler = new Handler();
    final Runnable restoreTask = new BackupStartNotifier(this);
    final Runnable backupTask = new BackupCompleteToast(this);
}
