/*
 * Sends one kind of request, a resend of failed messages, with an empty parameter Bundle, and
 * routes it to ChatService.resendMessage. It keeps no listeners, and results for it produce no
 * callback.
 */
package app.api;

import app.request.handler.ChatService;
import app.request.RequestDispatcher;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;

public class ResendMessageManager extends RequestDispatcher {



	/**
	 * Empty because this class registers nothing and keeps no listeners that would need clearing.
	 */
	@Override
	public void onStart() {

	}
	
	@Override
	public void handleRequest(AppRequest request, Bundle data) {
		if (request == null) {
			return;
		}
		ZippiLog.d("ResendMessageManager::handleRequest");
		switch (request.requestType) {
		case REQ_RESEND_MESSAGE: {
			ChatService.getInstance(ZippieApplication.instance)
					.resendMessage(request, data);
			break;
		}
		default:
			break;
		}
		
	}

	/**
	 * Results are not looked up or passed on, so a resend request gets no answer here.
	 */
	@Override
	public void handleResult(int requestID, Bundle data) {
	}
	
	public AppRequest requestResend() {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_FAIL_MESSAGE,
				AppRequest.REQUEST_TYPE_CODE.REQ_RESEND_MESSAGE);
		
		// The Bundle stays empty; resendMessage receives no parameters from this side.
		Bundle data = new Bundle();
		sendRequest(request, data, true);
		return request;
	}
	
	private void ignoreResponse(int requestID, Bundle data) {
		
	}

}
