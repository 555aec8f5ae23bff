/*
 * While the list keeps its scrolling flag set, posts a message to its scroll handler every 300 ms,
 * with running marking the loop active.
 */
package file.manager;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
	
	final DDListView list;
	
	ScrollTimerTask(DDListView list) {
		this.list = list;
	}
  @Override
  public void run() {
    try {
      list.running = true;
      while (list.scrolling) {
        list.scrollHandler.sendEmptyMessage(0);
        Thread.sleep(300);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      // Both flags are cleared however the loop ends, including on interruption.
      list.scrolling = false;
      list.running = false;
    }
  }
}
