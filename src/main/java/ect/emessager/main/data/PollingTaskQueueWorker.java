/*
 * Consumes the queue's tasks in insertion order forever, one at a time on the worker thread.
 */
package ect.emessager.main.data;

class PollingTaskQueueWorker implements Runnable {
    final PollingTaskQueue queue;

    PollingTaskQueueWorker(PollingTaskQueue pollingTaskQueue) {
        this.queue = pollingTaskQueue;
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
                // Checked again after waking because wait can return on interrupt with the list
                // still empty; the loop then waits again.
                if (this.queue.tasks.size() > 0) {
                    runnable = this.queue.tasks.remove(0);
                }
            }
            if (runnable == null) continue;
            try {
                // Runs outside the lock so producers can add tasks meanwhile; a RuntimeException
                // is printed and the loop continues.
                runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
