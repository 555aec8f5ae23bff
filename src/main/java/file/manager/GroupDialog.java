/*
 * Shows folder groups in an expandable list fed by GroupListAdapter, which is built over
 * groupNames and childLists. The Add button opens an input dialog whose NewEntryListener reaches
 * this dialog through ListOwner. The Close button dismisses the dialog. The static context is
 * shared by every instance: onStart points it back at this dialog's context, and onStop clears it
 * only if it is still this dialog's.
 */
package file.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import ect.emessager.main.R;

import file.manager.util.DialogHelper;

import java.util.ArrayList;

/**
 * Folder groups: an expandable list of group names, each with its folders (childLists, same
 * index), a button to add a group by name and one to close. The groups live in memory only.
 */
public class GroupDialog extends Dialog {
	/**
	 * The Add click reads this static field, not owner, so it holds whichever dialog was started
	 * last.
	 */
	static Context context;
	private final Context owner;
	final ArrayList<String> groupNames = new ArrayList<String>();
	final ArrayList<ArrayList<String>> childLists = new ArrayList<ArrayList<String>>();
	final GroupListAdapter adapter;

	public GroupDialog(Context ctx) {
		super(ctx);
		owner = ctx;
		context = ctx;
		setTitle(R.string.file_manager_groups);
		adapter = new GroupListAdapter(this);
		ExpandableListView list = new ExpandableListView(ctx);
		list.setAdapter(adapter);
		Button add = new Button(ctx);
		add.setText(R.string.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.createInputDialog(context, context.getString(R.string.add), null, null,
						null, context.getString(R.string.ok), context.getString(R.string.cancel),
						new NewEntryListener(new ListOwner(GroupDialog.this))).show();
			}
		});
		Button close = new Button(ctx);
		close.setText(R.string.file_manager_close);
		close.setOnClickListener(new DialogDismissListener(this));
		LinearLayout buttons = new LinearLayout(ctx);
		// Width 0 with weight 1 for each button splits the row into two equal halves.
		buttons.addView(add, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the list take all the space the button row leaves.
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		context = owner;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The check keeps a dialog that stops after another has started from clearing that other
		// dialog's context.
		if (context == owner) {
			context = null;
		}
	}
}
