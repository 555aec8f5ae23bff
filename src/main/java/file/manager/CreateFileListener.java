/*
 * Handles the confirm click of the create dialog. It builds a path from the activity's current
 * directory and the text in createInput, then creates either a folder or an empty file, depending
 * on owner.isDirectory. When the activity reports root use, the work goes through an su shell;
 * otherwise it goes through java.io.File. On success the activity reloads the current directory
 * and restores the list selection. Failures are reported with toasts, and the input is cleared
 * afterward unless the name already existed.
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
 * 
 * Description: 创建文件或文件夹并刷新界面
 */
class CreateFileListener implements DialogInterface.OnClickListener {
    final FileManagerHelper owner;

    CreateFileListener(FileManagerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean created = false;
        String name = this.owner.createInput.getText().toString();
        // Example: current path /sdcard and name notes give /sdcard/notes.
        String path = (new StringBuilder(String.valueOf(this.owner.activity.getCurrentPath())))
                .append("/").append(name).toString();

        File file = new File(path);
        // An existing entry of either kind stops here, with a toast showing the name followed by
        // the already-exists text.
        if (file.exists()) {
            Toast.makeText(
                    this.owner.activity,
                    (new StringBuilder(String.valueOf(name)))
                            .append(this.owner.activity.getString(R.string.file_manager_existed))
                            .toString(), 0).show();
        } else {
            java.lang.Process process = null;
            try {
                if (this.owner.activity.useRoot()) {
                    process = this.owner.activity.rootChecker.runtime.exec("su");
                    DataOutputStream stream = new DataOutputStream(process.getOutputStream());
                    // 路径用单引号包裹，避免文件名被 shell 解释
                    String quotedPath = "'" + path.replace("'", "'\\''") + "'";
                    String command;
                    if (this.owner.isDirectory) {
                        // Plain mkdir creates only the last path component, unlike mkdirs in the
                        // non-root branch below.
                        command = "mkdir " + quotedPath + "\nexit\n";
                    } else {
                        // echo writes a newline, so a file created through root holds one byte
                        // rather than being empty like one from createNewFile.
                        command = "echo > " + quotedPath + "\nexit\n";
                    }

                    // The trailing exit makes the su shell end after the one command, which lets
                    // waitFor below return.
                    stream.write(command.getBytes());
                    stream.flush();
                    stream.close();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getErrorStream()));
                    // A nonzero exit status shows only the first line the shell wrote to stderr.
                    if (process.waitFor() != 0) {
                        Toast.makeText(this.owner.activity, reader.readLine(), Toast.LENGTH_LONG).show();
                    } else {
                        created = true;
                    }
                } else if (this.owner.isDirectory) {
                    // mkdirs also creates missing parent folders; false means nothing was created.
                    created = file.mkdirs();
                    if (!created) {
                        Toast.makeText(this.owner.activity,
                                this.owner.activity.getString(R.string.file_manager_creat_folder_failth),
                                0).show();
                    }
                } else {
                    // createNewFile returns false without throwing when the file cannot be made as
                    // new; a missing parent throws IOException instead and lands in the catch
                    // below.
                    created = file.createNewFile();
                    if (!created) {
                        Toast.makeText(this.owner.activity,
                                this.owner.activity.getString(R.string.file_manager_creat_file_failth),
                                0).show();
                    }
                }

                // The current directory is reloaded and the list scrolls back to the saved
                // selection position, so the new entry appears without losing the user's place.
                if (created) {
                    this.owner.activity.loadPath(this.owner.activity.getCurrentPath(), true);
                    this.owner.activity.listView.setSelection(this.owner.activity.selection.position);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.owner.activity,
                        this.owner.activity.getString(this.owner.isDirectory
                                ? R.string.file_manager_creat_folder_failth
                                : R.string.file_manager_creat_file_failth),
                        0).show();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The su process is destroyed on every path, including after exceptions.
                if (process != null) {
                    process.destroy();
                }
            }
            // The box is cleared after any attempt, success or failure, but not when the name
            // already existed, which leaves that name in the box.
            this.owner.createInput.setText("");
        }
    }
}
