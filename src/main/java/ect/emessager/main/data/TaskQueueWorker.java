/*
 * Takes tasks from the head of the queue's list, runs each outside the lock, and pauses after
 * every task.
 */
package ect.emessager.main.data;

class TaskQueueWorker implements Runnable {
    final TaskQueue queue;

    TaskQueueWorker(TaskQueue taskQueue) {
        this.queue = taskQueue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable runnable = null;
            synchronized (this.queue.tasks) {
                // Waits on the list monitor, which enqueue notifies; the size is checked again
                // after waking.
                if (this.queue.tasks.size() == 0) {
                    try {
                        this.queue.tasks.wait();
                    } catch (InterruptedException ignored) {}
                }
                if (this.queue.tasks.size() > 0) {
                    runnable = this.queue.tasks.remove(0);
                }
            }
            if (runnable == null) continue;
            try {
                runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // pause between tasks
            try {
                // With 100 ms after each task, at most ten tasks finish per second, fewer when the
                // tasks themselves take time.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
