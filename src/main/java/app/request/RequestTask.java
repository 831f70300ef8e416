/*
 * Wraps a TaskExecutor.TaskCallback as a Callable. call runs the callback's work, logs the request
 * type when the request id is an AppRequest, and passes the result to onSuccess. Any Exception
 * from the work or from onSuccess goes to onError and is logged, not thrown, and call always
 * returns null.
 */
package app.request;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.concurrent.Callable;

/**
 * This class implements call() in Callable interface. Calls back on success, otherwise reports the error.
 */
public class RequestTask implements Callable<Object> {
    public final TaskExecutor executor;
    public final TaskExecutor.TaskCallback callback;

    public RequestTask(TaskExecutor executor, TaskExecutor.TaskCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public Object call() throws Exception {

        try {
            Object result = callback.call();
            Object requestId = callback.getRequestId();
            if (requestId instanceof AppRequest) {
                ZippiLog.i("====> ThreadPoolManager - onRequest: "
                        + ((AppRequest) requestId).requestType);
            }

            // onSuccess sits inside the try, so if it throws, onError is called for the same task.
            callback.onSuccess(result);
        } catch (final Exception e) {
            callback.onError(e);
            Object requestId = callback.getRequestId();
            ZippiLog.i("====> ThreadPoolManager - onError: " + e.toString()
                    + (requestId instanceof AppRequest ? ((AppRequest) requestId).requestType : ""));
        }

        return null;
    }
}
