package com.valretia.webrtc.signaling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks at a fixed rate under a task id (a packet's message id, or the ping id). A task
 * runs at most maxExecutions times (a negative count means without limit); when its id is still
 * scheduled one period after the last run, it is dropped and its listener is told. Scheduling
 * an id again replaces the earlier task of that id.
 */
public class SignalingExecutorImpl {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final Map<Long, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    /**
     * The first run is immediate; periodMs is the wait between runs (the wait for an ack).
     */
    public void scheduleFixedRateExecutionTask(long taskId, Runnable task, int maxExecutions,
                                               int periodMs, TaskListener listener) {
        scheduleFixedRateExecutionTask(taskId, task, 0, maxExecutions, periodMs, listener);
    }

    public void scheduleFixedRateExecutionTask(final long taskId, final Runnable task, int initialDelayMs,
                                               final int maxExecutions, int periodMs,
                                               final TaskListener listener) {
        cancelTask(taskId);
        Runnable counted = new Runnable() {
            int executions = 0;

            @Override
            public void run() {
                if (maxExecutions >= 0 && executions >= maxExecutions) {
                    cancelTask(taskId);
                    if (listener != null) {
                        listener.onTaskMaxExecutionReached(taskId);
                    }
                    return;
                }
                executions++;
                task.run();
            }
        };
        tasks.put(taskId, executor.scheduleAtFixedRate(counted, Math.max(0, initialDelayMs),
                Math.max(1, periodMs), TimeUnit.MILLISECONDS));
    }

    public void cancelTask(long taskId) {
        ScheduledFuture<?> future = tasks.remove(taskId);
        if (future != null) {
            future.cancel(false);
        }
    }

    public void cancelAll() {
        for (Long taskId : tasks.keySet()) {
            cancelTask(taskId);
        }
    }

    public void shutdown() {
        cancelAll();
        executor.shutdown();
    }
}
