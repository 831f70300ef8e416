/*
 * Runs a task with retries on a given executor and lets other threads report its outcome. start
 * hands this scheduler to a TaskRetryRunner. fail, succeed and cancel each set the state under the
 * shared lock and signal stateChanged. awaitState waits on that condition until the state leaves
 * Initial or Executed, or until the timeout runs out. reset returns the state, the attempt count
 * and the timeout to their starting values.
 */
package com.valretia.zippie.calling.util;

import app.calling.task.TaskRetryRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskRetryScheduler {

    public static final String TAG = TaskRetryScheduler.class.getSimpleName();

    public ExecutorService executor;

    public Runnable task;

    public int attempts;

    public int maxRetries;

    public RetryCallback callback;

    /**
     * awaitState converts this to 5,000,000,000 ns for awaitNanos.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    public int timeoutMillis = DEFAULT_TIMEOUT_MS;

    public State state;

    public enum State {
        Initial,
        Executed,
        TimeOut,
        Success,
        Failed,
        Cancelled,
        NoResponse,
    }

    public final Lock lock;

    public final Condition stateChanged;

    public interface RetryCallback {
        void onSuccess();
        void onFailed();
        void onCancelled();
    }

    /**
     * reset runs last, so a new scheduler starts in Initial with zero attempts and the default
     * timeout.
     */
    public TaskRetryScheduler(ExecutorService executor, Runnable task, RetryCallback callback) {
        this.executor = executor;
        this.task = task;
        this.callback = callback;
        this.lock = new ReentrantLock();
        this.stateChanged = lock.newCondition();

        reset();
    }

    // Static accessors for the retry runner
    public static int readAttempts(TaskRetryScheduler scheduler) {
        return scheduler.attempts;
    }

    /**
     * Post-increment returns the count before adding one, so the first call returns 0 and leaves
     * attempts at 1.
     */
    public static int incrementAttempts(TaskRetryScheduler scheduler) {
        return scheduler.attempts++;
    }

    public static int getMaxRetries(TaskRetryScheduler scheduler) {
        return scheduler.maxRetries;
    }

    public static Lock getLock(TaskRetryScheduler scheduler) {
        return scheduler.lock;
    }

    public static Runnable getTask(TaskRetryScheduler scheduler) {
        return scheduler.task;
    }

    public static State getState(TaskRetryScheduler scheduler) {
        return scheduler.state;
    }

    public static void awaitResponse(TaskRetryScheduler scheduler) throws InterruptedException {
        scheduler.awaitState();
    }

    public static RetryCallback getCallback(TaskRetryScheduler scheduler) {
        return scheduler.callback;
    }

    /**
     * Writes state without taking the lock or signalling stateChanged, unlike fail, succeed and
     * cancel. A thread in awaitState sees this change only when it next wakes.
     */
    public static State setState(TaskRetryScheduler scheduler, State state) {
        scheduler.state = state;
        return state;
    }

    /**
     * reset puts the timeout back to DEFAULT_TIMEOUT_MS, so a value set here before reset is lost.
     */
    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * maxRetries keeps its value here.
     */
    public void reset() {
        state = State.Initial;
        attempts = 0;
        timeoutMillis = DEFAULT_TIMEOUT_MS;
    }

    public int getAttempts() {
        return attempts;
    }

    public void fail() {
        lock.lock();
        try {
            state = State.Failed;
            stateChanged.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void succeed() {
        lock.lock();
        try {
            state = State.Success;
            stateChanged.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void start() {
        executor.execute(new TaskRetryRunner(this));
    }

    public void cancel() {
        lock.lock();
        try {
            state = State.Cancelled;
            stateChanged.signalAll();
        } finally {
            lock.unlock();
        }
    }

    // must be inside the lock
    private void awaitState() throws InterruptedException {
        // wait for any indication there was a response
        long timeNs = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        // awaitNanos returns the time still left, so a wakeup that leaves the state unchanged
        // waits only for the remainder. Once that reaches zero or below, the state becomes
        // NoResponse. If the state is already Success, Failed, Cancelled or any other value
        // besides Initial or Executed, the loop exits at once without waiting.
        while (state == State.Initial || state == State.Executed) {
            if (timeNs <= 0L) {
                // if timeout, mark request as no response
                state = State.NoResponse;
                return;
            }
            timeNs = stateChanged.awaitNanos(timeNs);
        }
    }
}
