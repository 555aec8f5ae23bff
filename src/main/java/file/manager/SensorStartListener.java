/*
 * Marks the start of a drag: stores the current list as pendingData. When more than one tag
 * exists, it also registers the shake sensor and resets lastValue.
 */
package file.manager;

class SensorStartListener
implements IndexListener
{
	final FileManager manager;

	SensorStartListener(FileManager fileManager)
	{
		this.manager = fileManager;
	}

	@Override
	public void onIndexSelected(int index)
	{
		manager.dragging = true;
		manager.pendingData = manager.currentData;
		if (manager.tagContainer.getChildCount() != 1)
		{
			manager.sensorActive = true;
			manager.sensorManager.registerListener(manager.sensorListener, manager.sensor, 3);
			manager.lastValue = 0.0F;
		}
	}
}
