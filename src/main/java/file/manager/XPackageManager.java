package file.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ect.emessager.main.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The app manager: the installed packages by label; a tap offers launch, uninstall and a backup
 * of the apk to backupDir (ActionDialog). The list loads off the UI thread (PackageLoadTask).
 */
public class XPackageManager extends Activity {
	String[] labels;
	LinearLayout layout;
	List<PackageInfo> packages = new ArrayList<PackageInfo>();
	final ArrayList<FileItem> apps = new ArrayList<FileItem>();
	ArrayAdapter<FileItem> adapter;
	ActionDialog dialog;
	PackageManager packageManager;
	ProgressDialog progressDialog;
	Handler refreshHandler;
	int selectedIndex;
	String backupDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = new String[] { getString(R.string.file_manager_launch),
				getString(R.string.file_manager_uninstall), getString(R.string.file_manager_backup),
				getString(R.string.cancel) };
		packageManager = getPackageManager();
		backupDir = Environment.getExternalStorageDirectory().getPath() + "/eMessager/apk";
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<FileItem>(this, android.R.layout.simple_list_item_1, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).getName());
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		setContentView(list);
		dialog = new ActionDialog(this, this);
		refreshHandler = new RefreshHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		new Timer().schedule(new PackageLoadTask(this), 0L);
	}

	/** Fills apps with one entry (label, apk path) per package, in the same order. */
	void loadApps(List<PackageInfo> packages, List<FileItem> apps) {
		ArrayList<FileItem> loaded = new ArrayList<FileItem>();
		for (PackageInfo info : packages) {
			loaded.add(new FileItem(info.applicationInfo.loadLabel(packageManager).toString(),
					info.applicationInfo.sourceDir, 7, null, false));
		}
		apps.clear();
		apps.addAll(loaded);
	}

	/**
	 * Copies a file; an interrupt between blocks ends the copy. False, and no part of a copy left,
	 * when it could not be read or written whole.
	 */
	boolean copy(File from, File to) throws InterruptedException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			FileManager.logError(e.getMessage());
			if (out != null) {
				to.delete();
			}
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				FileManager.logError(e.getMessage());
			}
		}
	}
}
