/*
 * Applies a chmod chosen in the permission dialog. The owner, group and other spinner positions
 * are turned into bits by getBitsOf and packed into one mode. chmod runs only when that mode
 * differs from currentMode or the recursive box is checked. With root the command is written to an
 * su shell; otherwise chmod is run directly with an argument array, and a nonzero exit with stderr
 * output is shown in a toast.
 */
package file.manager;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 权限修改处理
 * 
 */
class PermissionAmendListener implements DialogInterface.OnClickListener {
	final FileManagerHelper owner;

	PermissionAmendListener(FileManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// confirmed is set for every button, including the negative one.
		this.owner.confirmed = true;
		// -2 is DialogInterface.BUTTON_NEGATIVE, so a cancel click changes nothing else.
		if (which != -2) {
			java.lang.Process process = null;
			// Each group gets four bits: owner shifted by 8, group by 4, other unshifted. Printed
			// in hex, each digit is one group; for example, bits 7, 5 and 5 give 0x755, formatted
			// as 755.
			int mode = (FileManagerHelper.getBitsOf(this.owner.ownerSpinner
					.getSelectedItemPosition()) << 8)
					+ (FileManagerHelper.getBitsOf(this.owner.groupSpinner
							.getSelectedItemPosition()) << 4)
					+ FileManagerHelper.getBitsOf(this.owner.otherSpinner
							.getSelectedItemPosition());
			if (this.owner.currentMode != mode
					|| this.owner.recursiveBox.isChecked()) {
				String recursiveFlag = "";
				if (this.owner.recursiveBox.isChecked()) {
					// The spaces around -R keep it apart from the mode; when the flag is empty,
					// the extra space is harmless to the shell.
					recursiveFlag = " -R ";
				}

				try {
					if (this.owner.activity.useRoot()) {
						process = this.owner.activity.rootChecker.runtime.exec("su");
						DataOutputStream stream = new DataOutputStream(
								process.getOutputStream());
						// 路径用单引号包裹，避免文件名被 shell 解释
						stream.write(((new StringBuilder(String
								.valueOf(String.format("chmod %s %x ",
										recursiveFlag, Integer.valueOf(mode)))))
								.append("'")
								.append(String.valueOf(this.owner.originalPath)
										.replace("'", "'\\''"))
								.append("'")
								.append("\n").toString())
								.getBytes());
						// exit ends the su shell, so waitFor below can return.
						stream.writeBytes("exit\n");
						stream.flush();
						stream.close();
					} else {
						String modeText = String.format("%x", Integer.valueOf(mode));
						String path = String.valueOf(this.owner.originalPath);
						// An argument array runs chmod without a shell, so the path needs no
						// quoting here.
						process = this.owner.activity.rootChecker.runtime.exec(this.owner.recursiveBox.isChecked()
								? new String[] { "chmod", "-R", modeText, path }
								: new String[] { "chmod", modeText, path });
					}

					// The exit code is read before stderr; if stderr has nothing ready, a failure
					// shows no toast.
					int exitCode = process.waitFor();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(process.getErrorStream()));
					if (exitCode != 0 && reader.ready()) {
						Toast.makeText(
								this.owner.activity,
								((new StringBuilder(
										String.valueOf(this.owner.activity
												.getString(R.string.file_manager_amend_lost))))
										.append(reader.readLine()))
										.toString(), 1).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (process != null) {
						process.destroy();
					}
				}
			}
		}

	}
}
