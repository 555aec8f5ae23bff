package file.manager;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Menu item 3, permissions: reads the item's mode with stat (octal digits kept one per hex
 * nibble, as PermissionAmendListener builds them), then shows the permission dialog. A failed
 * read shows its message and leaves the mode 0.
 */
class FourthOptionTask implements Runnable {
	final OperationMenuListener listener;

	FourthOptionTask(OperationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final FileManagerHelper owner = listener.owner;
		owner.currentMode = 0;
		Process process = null;
		BufferedReader reader = null;
		try {
			owner.process = process = owner.activity.rootChecker.runtime.exec(
					new String[] { "stat", "-c", "%a", owner.originalPath });
			reader = new BufferedReader(new InputStreamReader(
					owner.process.getInputStream()));
			String line = reader.readLine();
			owner.currentMode = Integer.parseInt(line.trim(), 16);
		} catch (Exception e) {
			Message message = owner.progressHandler.obtainMessage(23);
			Bundle data = new Bundle();
			data.putString("mf", String.valueOf(e.getMessage()));
			message.setData(data);
			message.sendToTarget();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.showPermissionDialog();
			}
		});
	}
}
