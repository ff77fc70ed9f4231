/*
 * Tests of QueueSemaphore: acquire returns once another thread releases, tryAcquire gives false
 * after its timeout, and work added to the ThreadQueue of a thread blocked in acquire runs on that
 * thread. Each test has a 5000 ms timeout, so a hang fails the test instead of stalling the run.
 */
package com.koushikdutta.async;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class QueueSemaphoreTest {
    @Test(timeout = 5000)
    public void acquireReturnsWhenReleasedFromAnotherThread() throws Exception {
        QueueSemaphore semaphore = new QueueSemaphore();
        new Thread(() -> {
            sleep(100);
            semaphore.release();
        }).start();
        semaphore.acquire();
    }

    @Test(timeout = 5000)
    public void tryAcquireTimesOut() throws Exception {
        QueueSemaphore semaphore = new QueueSemaphore();
        long start = System.currentTimeMillis();
        assertFalse(semaphore.tryAcquire(200, TimeUnit.MILLISECONDS));
        long elapsed = System.currentTimeMillis() - start;
        // The 190 ms lower bound allows for clock granularity, and the 2000 ms upper bound catches
        // a wait that runs far past the timeout.
        assertTrue("elapsed " + elapsed, elapsed >= 190 && elapsed < 2000);
    }

    @Test(timeout = 5000)
    public void workPostedToWaitingThreadRunsOnIt() throws Exception {
        QueueSemaphore semaphore = new QueueSemaphore();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread waiting = Thread.currentThread();
        new Thread(() -> {
            sleep(100);
            ThreadQueue.getOrCreateThreadQueue(waiting).add(() -> {
                ranOn.set(Thread.currentThread());
                semaphore.release();
            });
        }).start();
        semaphore.acquire();
        // The release happens inside the queued task, so acquire can only return if the waiting
        // thread itself ran that task.
        assertSame(waiting, ranOn.get());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
