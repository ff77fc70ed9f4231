/*
 * A counting semaphore whose waiting thread keeps running work queued to it instead of only
 * blocking. acquire and tryAcquire set this object as the waiter on the current thread's
 * ThreadQueue and take a permit at once if one is free. Otherwise they loop, running the next
 * queued Runnable or, when the queue is empty, blocking on the queue's own semaphore and then
 * trying again. The earlier waiter is restored on exit, so waits can nest. release adds a permit
 * and then passes this object to ThreadQueue.release.
 */
package com.koushikdutta.async;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public
class QueueSemaphore {
    /**
     * Starts with no permits, so the first acquire waits for a release.
     */
    public Semaphore semaphore = new Semaphore(0);
    public void acquire() throws InterruptedException {
        ThreadQueue tq = ThreadQueue.getOrCreateThreadQueue(Thread.currentThread());
        QueueSemaphore old = tq.waiter;
        tq.waiter = this;
        final Semaphore queueSemaphore = tq.queueSemaphore;
        try {
            if (semaphore.tryAcquire())
                return;

            // run queued work on this thread while waiting for a permit
            while (true) {
                Runnable runnable = tq.remove();
                if (runnable == null) {
                    // Drains every signal available now, at least one, in a single call. With 3
                    // available it takes 3; with 0 it blocks for 1.
                    queueSemaphore.acquire(Math.max(1, queueSemaphore.availablePermits()));
                    if (semaphore.tryAcquire())
                        return;
                }
                else {
                    runnable.run();
                }
            }
        }
        finally {
            tq.waiter = old;
        }
    }

    public void release() {
        semaphore.release();
        ThreadQueue.release(this);
    }

    public boolean tryAcquire(long timeout, TimeUnit unit) throws InterruptedException {
        // The conversion truncates units smaller than a millisecond, so 500 microseconds becomes
        // 0.
        final long millis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        ThreadQueue tq = ThreadQueue.getOrCreateThreadQueue(Thread.currentThread());
        QueueSemaphore old = tq.waiter;
        tq.waiter = this;
        final Semaphore queueSemaphore = tq.queueSemaphore;
        try {
            if (semaphore.tryAcquire())
                return true;

            long start = System.currentTimeMillis();
            while (true) {
                Runnable runnable = tq.remove();
                if (runnable == null) {
                    // Each wait gets the full timeout; the elapsed-time check below ends the loop
                    // once the total reaches millis.
                    if (!queueSemaphore.tryAcquire(Math.max(1, queueSemaphore.availablePermits()), millis, TimeUnit.MILLISECONDS))
                        return false;
                    if (semaphore.tryAcquire())
                        return true;
                    if (System.currentTimeMillis() - start >= millis)
                        return false;
                }
                else {
                    runnable.run();
                }
            }
        }
        finally {
            tq.waiter = old;
        }
    }
}
