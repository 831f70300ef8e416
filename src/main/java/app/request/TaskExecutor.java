/*
 * Runs background work on one shared thread pool. TaskCallback jobs are wrapped in RequestTask and
 * submitted, while plain Runnables go straight to execute; both land on the same executor and
 * queue. The pool's core size equals the number of processors the runtime reports, and its threads
 * come from FifoThreadFactory. cancelAll empties the work queue and cancels the futures held in
 * pendingFutures under the instance lock.
 */
package app.request;

import android.support.annotation.UiThread;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	/*
	 * CPU Cores amount: Get the available current CPu cores (Including virtual
	 * cores with hyperthreading), which is is the maximum number of threads
	 * that can be run at the same time
	 */
	public int availableCores = Runtime.getRuntime().availableProcessors();

	public final int minThreads = 1;

	// Keep alive unit, set to seconds
	public final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	// A queue to store Runnables
	public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * Created eagerly when the class loads, so the pool exists before the first getInstance call.
	 */
	public static TaskExecutor instance = new TaskExecutor();

	public final ExecutorService executor;
	
	public List<Future> pendingFutures = new ArrayList<Future>();

	public TaskExecutor() {
		ZippiLog.e("Available cores: " + availableCores);
		// With an unbounded queue, ThreadPoolExecutor starts threads up to the core size
		// (availableCores) and then queues further tasks; the one-second keep-alive applies only
		// to threads above the core size.
		executor = new ThreadPoolExecutor(availableCores,
				availableCores * 2, 1L, keepAliveUnit, workQueue,
				new FifoThreadFactory());
	}

	public static TaskExecutor getInstance() {
		return instance;
	}
	
	public void cancelAll(){
		synchronized (this) {
			// Clearing the queue discards tasks not yet started; cancel(true) interrupts listed
			// futures that are still running.
			workQueue.clear();
			for (Future future : pendingFutures) {
				if (!future.isDone()) {
					future.cancel(true);
				}
			}
			pendingFutures.clear();
		}
	}

	public <Result> void submit(TaskCallback<Result> callback) {
		executor.submit(new RequestTask(this, callback));
	}
	
	public void execute(Runnable runnable){
		executor.execute(runnable);
	}
	
	static class FifoThreadFactory implements ThreadFactory {

		public int threadCount = 0;

		@Override
		public Thread newThread(Runnable runnable) {
			// Threads are named in creation order, for example fifo-pool-thread-0, then
			// fifo-pool-thread-1.
			Thread thread = new Thread(runnable, "fifo-pool-thread-"
					+ threadCount);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.setUncaughtExceptionHandler(new ThreadErrorHandler(this));
			threadCount++;
			return thread;
		}
	}

	/**
	 * call() does the work on a pool thread, onSuccess and onError are annotated to run on the UI
	 * thread, and getRequestId identifies the job.
	 */
	public interface TaskCallback<Result> {
		Result call() throws Exception;
		@UiThread
		void onSuccess(Result result);
		@UiThread
		void onError(Exception exception);
		Object getRequestId();
	}
}
