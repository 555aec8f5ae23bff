/*
 * Serves as a page of function shortcuts inside a ScrollLayout. A grid found after inflation sends
 * item clicks to a listener that holds this page, and each open method launches one activity
 * through the Context it is given. Some launches first set static state on the target class, such
 * as the conversation view mode or the contacts tab, so the target opens on that view. The grid
 * reference stays null until onFinishInflate runs.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixvafen.CallRecordsList;
import com.ixvafen.ContactControl;

import ect.emessager.main.R;

public class EctFunctionPage extends RelativeLayout {

	Context context;
	private GridView gridView;
	/**
	 * Public listener built around this page; onFinishInflate installs a separate
	 * SafeFunctionPageItemClickListener on the grid, not this one.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new FunctionPageItemClickListener(this);

	public EctFunctionPage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}

	final void openConversationList(Context context) {
		// The view mode is static state on ConversationList, so it must be set before the activity
		// starts to take effect.
		ConversationList.setViewMode(0);
		Intent intent = new Intent();
		intent.setClass(context, ConversationList.class);
		context.startActivity(intent);
	}

	final void switchToMainPage(Context context) {
		// Assumes the direct parent is a ScrollLayout, so a different parent fails the cast;
		// screen index 1 is the page this snaps to.
		ScrollLayout scrollLayout = (ScrollLayout) getParent();
		scrollLayout.snapToScreen(1);
	}

	final void openContacts(Context context) {
		// Contacts and contact groups share ContactControl and differ only in the saved tab type
		// set here, 0 versus 1 in openContactGroups.
		ContactControl.setSavedTabType(0);
		Intent intent = new Intent();
		intent.setClass(context, ContactControl.class);
		context.startActivity(intent);
	}

	public void setGridVisibility(int visible) {
		// The null check covers calls made before onFinishInflate has bound the grid;
		// setColumnCount has no such check and needs inflation done first.
		if (gridView != null) {
			gridView.setVisibility(visible);
		}
	}

	public void openCallRecords(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CallRecordsList.class);
		context.startActivity(intent);
	}

	public void setGridAdapter(FunctionGridAdapter adapter) {
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	public void setColumnCount(int width) {
		gridView.setNumColumns(width);
	}

	/**
	 * Deliberate no-op, usable as a handler for grid items that should do nothing.
	 */
	public void handleNothing(Context context) {

	}

	public void openScheduleMessage(Context context) {
		// A failed launch is only logged here, while openESpace drops the exception without
		// logging.
		try {
			Intent intent = new Intent();
			intent.setClass(context, ScheduleMessage.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openLoveRecommend(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoveRecommend.class);
		context.startActivity(intent);
	}

	public void openESpace(Context context) {
		try {
		Intent intent = new Intent();
		intent.setClass(context, ESpace.class);
		context.startActivity(intent);
		}
		catch (Exception ex) {
			
		}
	}

	public void openContactGroups(Context context) {
		ContactControl.setSavedTabType(1);
		Intent intent = new Intent();
		intent.setClass(context, ContactControl.class);
		context.startActivity(intent);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.gridView = (GridView) findViewById(R.id.grd_main);
		// Reads the grid's width at inflate time and uses twice that value as its minimum height.
		this.gridView.setMinimumHeight(2 * this.gridView.getWidth());
		this.gridView.setOnItemClickListener(new SafeFunctionPageItemClickListener(this));
	}
}
