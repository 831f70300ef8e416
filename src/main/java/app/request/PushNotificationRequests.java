/*
 * Builds notification-content requests and routes them to PushNotificationHandler. Each create
 * method wraps a request type and its Bundle payload in an AppRequest, hands it to the inherited
 * sendRequest and returns it to the caller. handleRequest later switches on that request type to
 * pick the handler method, fetching the handler singleton with the application instance each time.
 * handleResult first removes the matching request from SdkRegistry's pending set by id.
 */
package app.request;

import app.api.SdkRegistry;
import app.request.handler.PushNotificationHandler;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.CONTENT_TYPE_CODE;
import com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS;
import com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

public class PushNotificationRequests extends RequestDispatcher {

	@Override
	public void handleRequest(AppRequest appRequest, Bundle dataRequest) {
		// A null request is ignored, but a null Bundle is passed on to the handler as is.
		if (null == appRequest)
			return;

		switch (appRequest.requestType) {
		case REQ_SEND_CREATE_GCM:
			PushNotificationHandler.getInstance(ZippieApplication.instance).handleCreateGcm(appRequest, dataRequest);
			break;
		case REQ_RECEIVE_MESSAGE:
			PushNotificationHandler.getInstance(ZippieApplication.instance).handleEmptyPush(appRequest, dataRequest);
			break;
		case REQ_RECEIVE_CONTACT_INSTALL:
			PushNotificationHandler.getInstance(ZippieApplication.instance).handleInviteContacts(appRequest,
					dataRequest);
			break;
		case REQ_UNREGISTER_GCM:
			PushNotificationHandler.getInstance(ZippieApplication.instance).handleConnectivity(appRequest, dataRequest);
			break;
		case REQ_PUSH_IAN_GCM:
			PushNotificationHandler.getInstance(ZippieApplication.instance).handlePushNotification(appRequest,
					dataRequest);
			break;
		// Request types without a case here are ignored.
		default:
			break;
		}
	}

	/**
	 * Request create GCM registration ID
	 */
	public AppRequest createGcmRegistrationRequest() {
		ZippiLog.w("PushNotificationManager::createGCMToServer RegistrationID: smack: " + SaveData.getInstance().getRegistrationId());
		AppRequest req = new AppRequest(CONTENT_TYPE_CODE.CONTENT_NOTIFICATION, REQUEST_TYPE_CODE.REQ_SEND_CREATE_GCM);
		// An empty Bundle is sent because this request has no payload.
		sendRequest(req, new Bundle(), true);

		return req;
	}

	/**
	 * Request delete GCM registration ID
	 */
	public AppRequest createGcmUnregisterRequest() {
		AppRequest req = new AppRequest(CONTENT_TYPE_CODE.CONTENT_NOTIFICATION, REQUEST_TYPE_CODE.REQ_UNREGISTER_GCM);

		// Only unregistration passes false as sendRequest's last argument; every other create
		// method passes true.
		sendRequest(req, new Bundle(), false);

		return req;
	}

	@Override
	public void handleResult(int requestId, Bundle result) {
		// The pending entry is removed before anything else, so each id is resolved once: an
		// unknown id, or a second result for the same id, finds null and returns.
		AppRequest storedReq = SdkRegistry.getInstance().removePendingRequest(requestId);
		if (null == storedReq || null == result)
			return;

		switch (storedReq.requestType) {
		case REQ_SEND_CREATE_GCM:
			if (result.containsKey("status")) {
				result.getSerializable("status");
				REQUEST_STATUS convertStatus = REQUEST_STATUS.STATUS_FINISHED;
			}
			break;
		default:
			break;
		}
	}

	public AppRequest createReceiveMessageRequest(Bundle data) {
		AppRequest req = new AppRequest(CONTENT_TYPE_CODE.CONTENT_NOTIFICATION,
				REQUEST_TYPE_CODE.REQ_RECEIVE_MESSAGE);

		// The caller's Bundle is sent as given, so the handler receives exactly the caller's keys.
		sendRequest(req, data, true);
		return req;
	}

	public AppRequest createContactInstallRequest(String message, String phone, String availablePhoneNumber) {
		AppRequest req = new AppRequest(CONTENT_TYPE_CODE.CONTENT_NOTIFICATION,
				REQUEST_TYPE_CODE.REQ_RECEIVE_CONTACT_INSTALL);
		Bundle data = new Bundle();
		// These three string keys form the payload that handleRequest passes to
		// handleInviteContacts for this request type.
		data.putString("message", message);
		data.putString("phone", phone);
		data.putString("availablePhoneNumber", availablePhoneNumber);

		sendRequest(req, data, true);
		return req;
	}

	public AppRequest createPushIanRequest(NotificationType notificationType, String message, boolean isNeedRefresh) {
		AppRequest req = new AppRequest(CONTENT_TYPE_CODE.CONTENT_NOTIFICATION, REQUEST_TYPE_CODE.REQ_PUSH_IAN_GCM);
		Bundle data = new Bundle();
		data.putString("PUSH_NOTIFICATION_HANDLE_MESSAGE_KEY", message);
		// The notification type goes in as a Serializable so the value can be stored in the
		// Bundle.
		data.putSerializable("PUSH_NOTIFICATION_HANDLE_PUSH_TYPE_KEY", notificationType);
		// The refresh flag is stored under the key named PUSH_SENDER_ID.
		data.putBoolean("PUSH_SENDER_ID", isNeedRefresh);

		sendRequest(req, data, true);
		return req;
	}
}
