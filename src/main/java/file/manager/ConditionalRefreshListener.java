/*
 * Scrolls the manager's grid to the reported position only when lastPositionChanged is positive; a
 * zero or negative value leaves the view unchanged.
 */
package file.manager;

class ConditionalRefreshListener
implements PositionListener

{
	final FileManager manager;

	ConditionalRefreshListener(FileManager fileManager){
		this.manager = fileManager;
	}

	@Override
	public void onPositionChanged(int position, int firstPositionChanged, int lastPositionChanged)
	{
		if (lastPositionChanged > 0)
			manager.gridScroller.scrollTo(position, -1);
	}

}
