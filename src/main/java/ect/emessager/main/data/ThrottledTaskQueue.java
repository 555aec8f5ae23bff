/*
 * Same shape as TaskQueue: enqueue appends under the list's lock and notifies, and the constructor
 * starts the one worker thread, which sleeps between tasks.
 */
package ect.emessager.main.data;

import java.util.ArrayList;

public class ThrottledTaskQueue {
    final ArrayList<Runnable> tasks = new ArrayList<>();
    Thread worker = new Thread(new ThrottledTaskQueueWorker(this));

    public ThrottledTaskQueue() {
        this.worker.start();
    }

    public void enqueue(Runnable runnable) {
        synchronized (this.tasks) {
            this.tasks.add(runnable);
            this.tasks.notify();
        }
    }
}
