/*
 * Creates a new folder or an empty file, named by the manager's name input, inside the current
 * directory when a dialog button is clicked. manager.creatingFolder picks folder or file, and
 * useRoot() picks between a su shell and plain java.io calls. On success the current directory is
 * reloaded and the list scrolls back to the saved selection; failures are reported as toasts.
 */
package file.manager;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 创建文件或文件夹点击事件监听器
 *
 */
class CreateEntryClickListener implements DialogInterface.OnClickListener {

	/** 文件管理器 */
	final FileManager manager;

	/**
	 * 使用指定的文件管理器构建一个创建文件夹监听器对象
	 *
	 * @param manager 文件管理器
	 */
	CreateEntryClickListener(FileManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean makeSuccess = false;

		String name = manager.nameInput.getText().toString();
		String path = manager.getCurrentPath() + "/" + name;
		File newFile = new File(path);
		// An existing entry of that name stops the action, and the input is left as typed so it
		// can be edited.
		if(newFile.exists()) {
			Toast.makeText(manager, (name + manager.getString(R.string.file_manager_existed)),
					Toast.LENGTH_SHORT).show();
		} else { // if(newFile.exists())
			Process process = null;
			try {
				String cmd;
				if(manager.useRoot()) {
					process = manager.rootChecker.runtime.exec("su");
					DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
					// 使用单引号转义路径，防止命令注入
					String quotedPath = "'" + path.replace("'", "'\\''") + "'";
					cmd = manager.creatingFolder
							? "mkdir " + quotedPath + "\nexit\n"
									: "echo > " + quotedPath + "\nexit\n";
					stdin.write(cmd.getBytes());
					stdin.flush();
						// Closing stdin ends the script so the shell can exit and waitFor below
						// can return; a non-zero exit code shows the first stderr line.
						stdin.close();

						BufferedReader stderr = new BufferedReader(
								new InputStreamReader(process.getErrorStream()));
						if(process.waitFor() != 0) {
							Toast.makeText(manager, stderr.readLine(),
									Toast.LENGTH_LONG).show();
						} else {
							makeSuccess = true;
						}
				} else { // if(manager.useRoot())
					if(manager.creatingFolder) {
							makeSuccess = newFile.mkdirs();
							if(!makeSuccess) {
								Toast.makeText(manager, manager.getString(R.string.file_manager_creat_folder_failth),
										Toast.LENGTH_SHORT).show();
							}
					} else {
							makeSuccess = newFile.createNewFile();
							if(!makeSuccess) {
								Toast.makeText(manager, manager.getString(R.string.file_manager_creat_file_failth), Toast.LENGTH_SHORT).show();
							}
					}
				}

				if(makeSuccess) {
					// 刷新当前目录
					manager.loadPath(manager.getCurrentPath(), true);
					manager.listView.setSelection(manager.selection.position);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(manager, manager.getString(manager.creatingFolder
						? R.string.file_manager_creat_folder_failth
						: R.string.file_manager_creat_file_failth), Toast.LENGTH_SHORT).show();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Runs after every branch, including after an exception, so the su process is not
				// left running.
				if(process != null) {
					process.destroy();
				}
			}

			manager.nameInput.setText("");
		}

	}
}
