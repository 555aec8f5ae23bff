/*
 * Builds a cancelable dialog with four vertically stacked buttons (launch, uninstall, backup,
 * cancel) for the app at the manager's selected index. Each button gets a listener that holds this
 * dialog and reaches the manager through its field. The button panel is stored on the manager, and
 * touch handling measures against it to close the dialog on taps outside the panel.
 */
package file.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

class ActionDialog extends Dialog implements DialogInterface {
	final XPackageManager manager;
	
	public ActionDialog(XPackageManager manager, Context context) {
		super(context);
		this.manager = manager;
		buildLayout();
	}
	
	private void buildLayout() {
		
		manager.getWindowManager();
		setCancelable(true);
		// The panel lives on the manager, not the dialog, so each new ActionDialog replaces
		// manager.layout and onTouchEvent reads whichever panel was built last.
		manager.layout = new LinearLayout(manager);
		manager.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button launch = new Button(manager);
		Button uninstall = new Button(manager);
		Button backup = new Button(manager);
		Button cancel = new Button(manager);
		// The labels array needs at least four entries, used in order: 0 launch, 1 uninstall, 2
		// backup, 3 cancel.
		launch.setText(manager.labels[0]);
		uninstall.setText(manager.labels[1]);
		backup.setText(manager.labels[2]);
		cancel.setText(manager.labels[3]);
		launch.setTextColor(0xff000000);
		uninstall.setTextColor(0xff000000);
		backup.setTextColor(0xff000000);
		cancel.setTextColor(0xff000000);
		launch.setTextSize(30);
		uninstall.setTextSize(30);
		backup.setTextSize(30);
		cancel.setTextSize(30);
		manager.layout.setOrientation(LinearLayout.VERTICAL);
		manager.layout.addView(launch, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		manager.layout.addView(uninstall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		manager.layout.addView(backup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		manager.layout.addView(cancel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(manager.layout);
		
		// Each listener receives this dialog so it can read the manager's packages and selected
		// index and dismiss the dialog afterwards.
		launch.setOnClickListener(new LaunchClickListener(this));
		uninstall.setOnClickListener(new UninstallClickListener(this));
		backup.setOnClickListener(new BackupClickListener(this));
		cancel.setOnClickListener(new ActionCancelListener(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The panel size sets the bounds: with a 400x600 panel, a touch at x=-5 or y=650 dismisses
		// the dialog and is consumed, while x=200, y=300 goes to the default Dialog handling.
		final int height = manager.layout.getHeight();
		final int width = manager.layout.getWidth();
		final int y = (int) event.getY();
		final int x = (int) event.getX();
		boolean result = false;
		// A touch outside the button panel closes the dialog
		if (y < 0 || y > height || x < 0 || x > width) {
			dismiss();
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
		
	}

	
}
