package ect.emessager.main.ui;

/**
 * One row of an ActionListAdapter: a label with its icon.
 */
public class ActionItem {
	private final String name;
	private final int icon;

	public ActionItem(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
