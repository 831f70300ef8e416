/*
 * An uncaught-exception handler that logs the failing thread's name and the exception's message,
 * and does nothing more.
 */
package app.request;

import com.valretia.zippie.utils.log.ZippiLog;

public class ThreadErrorHandler implements Thread.UncaughtExceptionHandler {

	public final TaskExecutor.FifoThreadFactory listener;

	public ThreadErrorHandler(TaskExecutor.FifoThreadFactory listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		ZippiLog.e(t.getName() + " encountered an error: " + e.getMessage());
	}
}
