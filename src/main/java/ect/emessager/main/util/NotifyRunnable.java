/*
 * Runnable that calls refresh on its DeviceStatus owner each time it runs.
 */
package ect.emessager.main.util;


class NotifyRunnable implements Runnable
{
	
  final DeviceStatus owner;

  NotifyRunnable(DeviceStatus owner)
  {
    this.owner  = owner;
  }

  public void run()
  {
    owner.refresh();
  }
	
}
