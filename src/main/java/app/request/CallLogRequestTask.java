/*
 * Wraps one AppRequest and its Bundle as a TaskExecutor job: call() runs the dispatcher's
 * handleRequest on a pool thread and returns null, getRequestId exposes the AppRequest itself as
 * the id, and the success and error hooks do nothing.
 */
package app.request;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

public class CallLogRequestTask implements TaskExecutor.TaskCallback<List<String>>{

	public final Bundle bundle;
	public final AppRequest request;
	public final RequestDispatcher handler;
	
	public CallLogRequestTask(RequestDispatcher handler, AppRequest request,
			Bundle bundle) {
		super();
		this.handler = handler;
		this.request = request;
		this.bundle = bundle;
	}

	@Override
	public Object getRequestId() {
		return request;
	}

	@Override
	public List<String> call() throws Exception {
		handler.handleRequest(request, bundle);
		return null;
	}

	@Override
	public void onSuccess(List<String> result) {
		
		
	}

	@Override
	public void onError(Exception exception) {
		
		
	}

	
}
