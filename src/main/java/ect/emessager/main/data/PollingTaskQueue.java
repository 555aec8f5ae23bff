/*
 * Owns a task list and one worker thread that consumes it; the constructor starts that thread.
 */
package ect.emessager.main.data;

import java.util.ArrayList;

class PollingTaskQueue {
    final ArrayList<Runnable> tasks = new ArrayList<>();
    Thread worker = new Thread(new PollingTaskQueueWorker(this));

    public PollingTaskQueue() {
        this.worker.start();
    }
}
