/*
 * Sends presence queries, either for one RCS user id or for a contact id, through sendRequest, and
 * routes them to ChatService in handleRequest. Answers come back in handleResult, which takes the
 * pending request out of SdkRegistry by id and passes the PresenceObject data to each registered
 * PresenceListener. Presence changes under monitoring come from EventDispatcher through
 * onMainHandlerNotifyListener. onStart clears the listeners and ends the EventDispatcher
 * registration made in the constructor.
 */
package app.api;

import app.request.handler.ChatService;
import app.request.RequestDispatcher;
import app.event.EventDispatcher;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PresenceManager extends RequestDispatcher implements
		MainHandlerListener {
	public interface PresenceListener {
		void onRCSUserIDPresence(PresenceObject presence);

		void onContactPresence(List<PresenceObject> presence, int id);

		void onRCSUserIDPresenceChange(PresenceObject presence);

        void onOfflineRCSUserId(ArrayList<String> rcsUserId);

	}

	public PresenceManager() {
		EventDispatcher.getInstance().addListener(this);
	}

	/**
	 * A HashSet keeps one copy of a listener added more than once, so each gets one callback per
	 * event; addListener also drops null.
	 */
	public HashSet<PresenceListener> listeners = new HashSet<PresenceListener>();

	@Override
	public synchronized void onStart() {
		listeners.clear();
		EventDispatcher.getInstance().removeListener(this);
	}

	/**
	 * Matches by identity (==); as the set holds at most one copy, at most one entry is removed.
	 */
	public void removeListener(PresenceListener listener) {
		synchronized (this) {
			if (listener == null || listeners == null) {
				return;
			}
			Iterator<PresenceListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				PresenceListener obj = iterator.next();
				if (obj != null && obj == listener) {
					iterator.remove();
				}
			}
		}
	}

	public synchronized void addListener(PresenceListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	/**
	 * Rejects a null or empty id with IllegalArgumentException before any request is built or
	 * sent.
	 */
	public AppRequest requestRcsUserPresence(String RcsUserId) {
		// rcsUser must be set
		if (RcsUserId == null || RcsUserId.length() == 0) {
			throw new IllegalArgumentException(
					"A valid RCSUser must be given.");
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_PRESENCE,
				AppRequest.REQUEST_TYPE_CODE.REQ_PRESENCE_RCSUSERIDPRESENCE);

		Bundle data = new Bundle();
		data.putString("presenceuserid", RcsUserId);

		sendRequest(request, data, true);
		return request;
	}

	/**
	 * The contact id goes under "CONTACT_ID" and isMonitor under "QUERY_PRESENCE".
	 */
	public AppRequest requestContactPresence(int id, boolean isMonitor) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_PRESENCE,
				AppRequest.REQUEST_TYPE_CODE.REQ_PRESENCE_CONTACTPRESENCE);
		Bundle data = new Bundle();
		data.putInt("CONTACT_ID", id);
		data.putBoolean("QUERY_PRESENCE", isMonitor);
		sendRequest(request, data, true);
		return request;
	}

	@Override
	public void handleRequest(AppRequest request, Bundle data) {
		if (request == null) {
			return;
		}
		ZippiLog.d("Jane Roe PresenceManager controller gtw");
		switch (request.requestType) {
		case REQ_PRESENCE_RCSUSERIDPRESENCE: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleRcsUserPresence(request, data);
			break;
		}
		case REQ_PRESENCE_CONTACTPRESENCE: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleContactPresence(request, data);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public synchronized void handleResult(int requestID, Bundle data) {
		AppRequest currentPendingRequest = SdkRegistry.getInstance()
				.removePendingRequest(requestID);
		if (currentPendingRequest == null || data == null) {
			return;
		}

		// Callback
		switch (currentPendingRequest.requestType) {
		case REQ_PRESENCE_RCSUSERIDPRESENCE:
			PresenceObject presence = data
					.getParcelable("presenceobject");
			// Listeners hear of a single-user answer only when it carries a PresenceObject;
			// without one the result is dropped.
			if (listeners != null && presence != null) {
				for (PresenceListener listener : listeners) {
					if (listener != null) {
						listener.onRCSUserIDPresence(presence);
					}
				}
			}

			break;
		case REQ_PRESENCE_CONTACTPRESENCE: {
			// The list may be null and is passed on as it is. contactId stays 0 when the answer
			// has no "CONTACT_ID".
			ArrayList<PresenceObject> presenceArray = data
					.getParcelableArrayList("listpresenceobject");
			int contactId = 0;
			if (data.containsKey("CONTACT_ID")) {
				contactId = data.getInt("CONTACT_ID");
			}
			if (listeners != null) {
				for (PresenceListener listener : listeners) {
					if (listener != null) {
						listener.onContactPresence(presenceArray, contactId);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onMainHandlerNotifyListener(
			MainHandlerListenerType typeRequest, HashMap<String, Object> data) {
		switch (typeRequest) {
		// The PresenceObject is passed on without a null check, so listeners may receive null.
		case PRESENCE_RCSUSERID_MONITOR:
			PresenceObject obj = (PresenceObject) data
					.get("presenceobject");
			if (listeners != null) {
				for (PresenceListener listener : listeners) {
					if (listener != null) {
						listener.onRCSUserIDPresenceChange(obj);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
