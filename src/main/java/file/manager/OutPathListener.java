/*
 * Unlike the conditional variant, always scrolls the grid to the new position, then logs an "out"
 * event.
 */
package file.manager;

class OutPathListener
implements PositionListener
{
	final FileManager manager;

	OutPathListener(FileManager fileManager)
	{
		this.manager = fileManager;
	}

	@Override
	public void onPositionChanged(int position, int firstPositionChanged, int lastPositionChanged)
	{
		manager.gridScroller.scrollTo(position, -1);
		FileManager.logEvent("out");
	}
}
