package file.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The browser's path line: one label per folder of the path, from "/" down. A tap on a label
 * goes to ItemSelectCallback with its index, a long press to the path editor. Going up to a folder
 * already shown keeps the deeper labels, so one can go back down.
 */
public class PathBar extends LinearLayout implements View.OnClickListener {
	private final ArrayList<String> paths = new ArrayList<String>();
	ItemSelectCallback callback;
	View.OnLongClickListener longClickListener;

	public PathBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setPath(String path) {
		int index = paths.indexOf(path);
		if (index == -1) {
			paths.clear();
			removeAllViews();
			paths.add("/");
			for (String part : path.split("/")) {
				if (part.length() > 0) {
					String last = paths.get(paths.size() - 1);
					paths.add(last.equals("/") ? "/" + part : last + "/" + part);
				}
			}
			for (int i = 0; i < paths.size(); i++) {
				TextView label = new TextView(getContext());
				label.setText(i == 0 ? "/" : paths.get(i).substring(paths.get(i).lastIndexOf('/') + 1) + "/");
				label.setPadding(6, 4, 6, 4);
				label.setOnClickListener(this);
				label.setOnLongClickListener(longClickListener);
				addView(label);
			}
			index = paths.size() - 1;
		}
		select(index);
	}

	String getPath(int index) {
		return paths.get(index);
	}

	void select(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? 0xff009500 : 0xff808080);
		}
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onItemSelected(view, indexOfChild(view));
		}
	}
}
