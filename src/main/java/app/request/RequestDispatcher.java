/*
 * Base for request handlers: sendRequest registers a request as pending in SdkRegistry and queues
 * it on TaskExecutor, subclasses process it in handleRequest on a pool thread, and results come
 * back through handleResult.
 */
package app.request;

import app.api.SdkRegistry;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppResultReceiver;

public abstract class RequestDispatcher {
	
	public void onStart(){
	}

	public abstract void handleResult(int requestId, Bundle result);
	public abstract void handleRequest(AppRequest request, Bundle result);
	
	public AppRequest sendRequest(AppRequest request, Bundle bundle, boolean waitResult) {
		
		// Results are only delivered back when the caller waits for them
		if (waitResult) {
			
			// The receiver's resultCode is passed on as the request id, which handleResult uses to
			// find the pending request.
			request.receiver = new AppResultReceiver() {
				
				@Override
				public void onReceiveResult(int resultCode, Bundle bundle) {
					handleResult(resultCode, bundle);	
				}
			}; 
		}
		
		// Registered before submitting so the request is already pending when the task runs and a
		// result can find it.
		SdkRegistry.getInstance().addPendingRequest(request.id, request);
		TaskExecutor.getInstance().submit(new CallLogRequestTask(this, request, bundle));
		return request;
	}
}
