package file.manager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The mounts from /proc/mounts: device, mount point and mode ("rw" or "ro") of each; index is
 * the mount that holds the browser's current folder.
 */
class MountTable {
	String[] devices = { "" };
	String[] points = { "/" };
	String[] modes = { "rw" };
	int index;

	void load() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(" ");
				if (fields.length > 3) {
					rows.add(fields);
				}
			}
		} catch (IOException e) {
			return;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (rows.isEmpty()) {
			return;
		}
		devices = new String[rows.size()];
		points = new String[rows.size()];
		modes = new String[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			String[] fields = rows.get(i);
			devices[i] = fields[0];
			points[i] = fields[1];
			modes[i] = fields[3].startsWith("ro") ? "ro" : "rw";
		}
		index = 0;
	}

	/** Points index at the longest mount point that holds path. */
	void locate(String path) {
		int best = -1;
		for (int i = 0; i < points.length; i++) {
			String point = points[i].endsWith("/") ? points[i] : points[i] + "/";
			if ((path + "/").startsWith(point)
					&& (best == -1 || points[i].length() > points[best].length())) {
				best = i;
			}
		}
		index = best == -1 ? 0 : best;
	}
}
