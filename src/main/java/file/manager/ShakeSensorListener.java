/*
 * Turns strong readings of the first sensor value into commands while registered: a positive value
 * sends 21 and a negative one sends 22. Events within 250 ms of the last stored calm reading are
 * ignored.
 */
package file.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener
implements SensorEventListener
{
	final FileManager manager;

	ShakeSensorListener(FileManager fileManager)
	{
		this.manager = fileManager;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		long timestamp = event.timestamp;
		float f = event.values[0];
		// timestamps are in nanoseconds: 250000000 ns = 250 ms
		if (timestamp > 250000000L + manager.lastShakeTime)
		{
			if (Math.abs(f) < 3.0F)
			{
				manager.lastShakeTime = event.timestamp;
				manager.lastValue = f;
			}
			// A command fires only if the stored value is within ±3 and |f| exceeds 3.7. For
			// example, a calm 1.0 followed more than 250 ms later by 4.2 sends 21 and stores 4.2.
			// That blocks repeats until a reading under 3 arrives.
			if ((!(Math.abs(manager.lastValue) > 3.0F)) && (Math.abs(f) > 3.7D))
			{
				if (f > 0.0F)
					manager.sendCommand(21);
				else
					manager.sendCommand(22);
				manager.lastValue = f;
			}
		}
	}
}
