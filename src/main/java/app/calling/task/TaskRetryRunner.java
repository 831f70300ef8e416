/*
 * Runs a TaskRetryScheduler's task over and over until its state reads Success or Cancelled after
 * an attempt, or until the attempt count passes the maximum, and reports the outcome through the
 * scheduler's callback. Each attempt runs the task and waits for a response while holding the
 * scheduler's lock.
 */
package app.calling.task;

import com.valretia.zippie.calling.util.TaskRetryScheduler;
import com.valretia.zippie.calling.util.TaskRetryScheduler.State;
import com.valretia.zippie.utils.log.ZippiLog;

public class TaskRetryRunner implements Runnable{

    private final TaskRetryScheduler scheduler;

    public TaskRetryRunner(TaskRetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // Because the test is <=, a run still happens while attempts equals the maximum; if
        // attempts starts at 0 with a maximum of 3, up to four runs take place.
        while (TaskRetryScheduler.readAttempts(scheduler) <= TaskRetryScheduler.getMaxRetries(scheduler)) {
            TaskRetryScheduler.getLock(scheduler).lock();
            try {
                TaskRetryScheduler.getTask(scheduler).run();
                // Set before waiting; unless Success or Cancelled is stored during awaitResponse,
                // the state read below counts as a failure and the loop tries again.
                TaskRetryScheduler.setState(scheduler, State.Executed);
                TaskRetryScheduler.awaitResponse(scheduler);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }finally{
                // Unlocking in finally frees the lock even when the wait is interrupted.
                TaskRetryScheduler.getLock(scheduler).unlock();
            }
            ZippiLog.e("TaskRetryScheduler: task executed with State = "+TaskRetryScheduler.getState(scheduler)+"-->retry Times = "+ TaskRetryScheduler.readAttempts(scheduler));
            if (TaskRetryScheduler.getState(scheduler) == State.Success) {
                TaskRetryScheduler.getCallback(scheduler).onSuccess();
                return;
            }
            if (TaskRetryScheduler.getState(scheduler) == State.Cancelled) {
                TaskRetryScheduler.getCallback(scheduler).onCancelled();
                return;
            }
            TaskRetryScheduler.incrementAttempts(scheduler);
        }
        TaskRetryScheduler.getCallback(scheduler).onFailed();
    }
}
