/*
 * Background loop that runs while the static ComposeMessageActivity.running flag is true. Each
 * pass sleeps interval milliseconds, then sends tickHandler an empty message whose what value
 * counts up from 1.
 */
package ect.emessager.main.ui;

public class TickThread extends Thread {
	final ComposeMessageActivity activity;
    int interval;
	
	public TickThread(ComposeMessageActivity activity1, int interval1){
		super();
		this.activity = activity1;
		this.interval = interval1;
	}
   @Override
    public void run() {
    	int tick=1;
        while(ComposeMessageActivity.running)
        {
        	try{
        		// An interrupt is only logged and the tick is still sent. The flag is checked
        		// before each sleep, so one more tick can arrive after running turns false.
        		this.sleep(this.interval);
        	}catch(InterruptedException e){
        		e.printStackTrace();
        	}
        	activity.tickHandler.sendEmptyMessage(tick++);
        }
    }
}
