/*
 * Removes tasks from the head of the list in order, runs each without the lock so enqueue is not
 * blocked, and sleeps 100 ms after each.
 */
package ect.emessager.main.data;

/**
 * Runs one task at a time under the list's lock discipline.
 */
class ThrottledTaskQueueWorker implements Runnable {
    final ThrottledTaskQueue queue;

    ThrottledTaskQueueWorker(ThrottledTaskQueue throttledTaskQueue) {
        this.queue = throttledTaskQueue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable runnable = null;
            synchronized (this.queue.tasks) {
                if (this.queue.tasks.size() == 0) {
                    try {
                        this.queue.tasks.wait();
                    } catch (InterruptedException ignored) {}
                }
                // Checked again after waking because an interrupted wait can leave the list empty;
                // the loop then waits again.
                if (this.queue.tasks.size() > 0) {
                    runnable = this.queue.tasks.remove(0);
                }
            }
            if (runnable == null) continue;
            try {
                runnable.run();
            } catch (RuntimeException e) {
                // A failing task is printed and skipped so the worker thread keeps running.
                e.printStackTrace();
            }
            // pause between tasks
            try {
                // A 1 ms task plus this pause allows about 9.9 tasks per second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
