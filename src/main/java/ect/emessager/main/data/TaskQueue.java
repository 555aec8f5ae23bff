/*
 * Accepts tasks through enqueue and runs them in order on its single worker thread, which the
 * constructor starts.
 */
package ect.emessager.main.data;

import java.util.ArrayList;

public class TaskQueue {
    final ArrayList<Runnable> tasks = new ArrayList<>();
    Thread worker = new Thread(new TaskQueueWorker(this));

    public TaskQueue() {
        this.worker.start();
    }

    public void enqueue(Runnable runnable) {
        synchronized (this.tasks) {
            this.tasks.add(runnable);
            // Wakes the worker if it is waiting on the empty list.
            this.tasks.notify();
        }
    }
}
