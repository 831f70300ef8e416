package com.valretia.webrtc.signaling;

/**
 * Told when a task scheduled with a maximum number of executions has run that many times.
 */
public interface TaskListener {
    void onTaskMaxExecutionReached(long taskId);
}
