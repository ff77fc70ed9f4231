package com.koushikdutta.async;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

/**
 * Work posted to one thread. While that thread waits in a QueueSemaphore, add wakes it so it
 * runs the work itself.
 */
public class ThreadQueue {
    private static final Map<Thread, ThreadQueue> queues = new WeakHashMap<>();

    public static ThreadQueue getOrCreateThreadQueue(Thread thread) {
        synchronized (queues) {
            return queues.computeIfAbsent(thread, t -> new ThreadQueue());
        }
    }

    /**
     * Wakes every thread currently waiting on the given semaphore.
     */
    public static void release(QueueSemaphore semaphore) {
        synchronized (queues) {
            for (ThreadQueue queue : queues.values()) {
                if (queue.waiter == semaphore) {
                    queue.queueSemaphore.release();
                }
            }
        }
    }

    // Written by the owning thread, read by releasing threads.
    public volatile QueueSemaphore waiter;
    public Semaphore queueSemaphore = new Semaphore(0);
    private final ArrayDeque<Runnable> runnables = new ArrayDeque<>();

    public synchronized Runnable remove() {
        return this.runnables.poll();
    }

    public void add(Runnable runnable) {
        synchronized (this) {
            this.runnables.add(runnable);
        }
        this.queueSemaphore.release();
    }
}
