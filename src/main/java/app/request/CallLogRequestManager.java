/*
 * Bridges UI callers and a background pipeline for call-log work. Public methods either read from
 * CallLogDao synchronously or build an AppRequest with a Bundle and pass it to sendRequest, which
 * queues it on TaskExecutor. handleRequest later runs on a pool thread and routes the request by
 * type to CallLogController. Results come back through handleResult, which looks up the pending
 * request in SdkRegistry and tells every registered listener whether it finished or failed. The
 * listener set is shared state guarded by synchronizing on this instance, and call-log change
 * events from EventDispatcher are relayed to the same listeners.
 */
package app.request;

import app.api.SdkRegistry;
import app.calllog.db.CallLogDao;
import app.event.EventDispatcher;
import app.request.handler.CallLogController;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.listeners.sdklisteners.ICallLogManagerListener;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CallLogRequestManager extends RequestDispatcher implements
		MainHandlerListener {

	/**
	 * In this class the set is read and changed only inside synchronized (this) blocks; the null
	 * checks elsewhere tolerate it being null, and addListener recreates it.
	 */
	public HashSet<ICallLogManagerListener> listeners = new HashSet<ICallLogManagerListener>();

	public CallLogRequestManager() {
		// Registers for main-handler events so onMainHandlerNotifyListener receives call-log list
		// changes; onStart undoes this.
		EventDispatcher.getInstance().addListener(this);
	}

	@Override
	public void onStart() {
		// Drops every listener and unregisters from EventDispatcher, so later results and change
		// events reach nobody until listeners add themselves again.
		synchronized (this) {
			listeners.clear();
			EventDispatcher.getInstance().removeListener(this);
		}
	}

	public void removeListener(ICallLogManagerListener listener) {
		synchronized (this) {
			if (listener == null || listeners == null) {
				return;
			}

			// Matches by reference (==), not equals, so only the exact registered instance is
			// removed; a null argument is ignored.
			Iterator<ICallLogManagerListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				ICallLogManagerListener item = iterator.next();
				if (item != null && item == listener) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void handleRequest(AppRequest request, Bundle bundle) {
		// Runs on a TaskExecutor thread via CallLogRequestTask; each listed request type goes to
		// one CallLogController method and any other type is ignored.
		if (request == null) {
			return;
		}
		switch (request.requestType) {

		case REQ_CALL_LOG_DELETE_BY_GROUP_ID:
			CallLogController.getInstance(ZippieApplication.instance)
					.deleteCallLogsByGroup(request, bundle);
			break;
		case REQ_CALL_LOG_CHECK_SYNC_CALLLOG_TO_SERVER:
			CallLogController.getInstance(ZippieApplication.instance)
					.saveCallLogs(request, bundle);
			break;
		case REQ_CALL_LOG_UPDATE_ALL_READ:
			CallLogController.getInstance(ZippieApplication.instance)
					.deleteCallLogsByRcsUser(request, bundle);
			break;
		case REQ_CALL_LOG_UPDATE_CALLLOG_SYNC:
			CallLogController.getInstance(ZippieApplication.instance)
					.deleteCallLog(request, bundle);
			break;
		case REQ_CALL_LOG_LIST:
			CallLogController.getInstance(ZippieApplication.instance)
					.getCallLogs(request, bundle);
			break;

		}
	}

	@Override
	public void handleResult(int requestId, Bundle bundle) {

		synchronized (this) {
			// Removing the request means a second result with the same id finds nothing and is
			// dropped; a missing bundle or status also drops the result without notifying anyone.
			AppRequest request = SdkRegistry.getInstance().removePendingRequest(
					requestId);
			if (request == null || bundle == null
					|| bundle.getSerializable("status") == null) {
				return;
			}
			request.status = (AppRequest.REQUEST_STATUS) bundle.getSerializable("status");

			// Only finished and failed statuses reach listeners; any other status is stored on the
			// request and otherwise ignored. Holding the lock during the loop keeps addListener
			// and removeListener from changing the set mid-iteration.
			switch (request.status) {
			case STATUS_FINISHED:
				if (listeners != null) {
					for (ICallLogManagerListener listener : listeners) {
						if (listener == null) {
							continue;
						}
						
						listener.onCallLogRequestFinished(request, bundle);
					}
				}
				break;
			case STATUS_FAILED:
				if (listeners != null) {
					for (ICallLogManagerListener listener : listeners) {
						if (listener == null) {
							continue;
						}
						
						listener.onCallLogRequestFailed(request, bundle);
					}
				}
				break;
			}
		}
	}

	public AppRequest markAllRead() {
		return markAllReadForUser("");
	}

	public int getCallLogCount() {
		// Read synchronously from the database on the calling thread, with no request queued.
		return CallLogDao.getInstance().getUnreadCount();
	}

	public void addListener(ICallLogManagerListener listener) {
		synchronized (this) {
			if (listeners == null) {
				listeners = new HashSet<ICallLogManagerListener>();
			}
			// Null listeners are never added, and an instance already present is not added twice.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void notifyListeners(
			ICallLogManagerListener.ICallLogManagerListenerType type,
			HashMap<String, Object> params) {
		synchronized (this) {
			if (listeners != null) {
				for (ICallLogManagerListener listener : listeners) {
					if (listener == null) {
						continue;
					}
					listener.onCallLogNotifyListener(type, params);
				}
			}
		}
	}

	@Override
	public void onMainHandlerNotifyListener(MainHandlerListenerType event,
			HashMap<String, Object> params) {
		dispatchMainEvent(event, params);
	}

	private void dispatchMainEvent(
			MainHandlerListener.MainHandlerListenerType type,
			HashMap<String, Object> params) {
		switch (type) {
		case CALL_LOG_LIST_CHANGE:
			// Listeners receive null params, and any other main-handler event type is ignored.
			notifyListeners(ICallLogManagerListener.ICallLogManagerListenerType.ON_CALLLOG_DATA_CHANGE, null);
			break;
		}
	}

	/**
	 * Sent with waitResult false, so no receiver is attached and no listener hears the outcome.
	 */
	public void syncCallLogs(ArrayList<CallLogObject> list) {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CALL_LOG,
				AppRequest.REQUEST_TYPE_CODE.REQ_CALL_LOG_CHECK_SYNC_CALLLOG_TO_SERVER);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("listcalllogobject", list);
		sendRequest(request, bundle, false);
	}

	public List<CallLogObject> loadCallLogs(int index, int count) {
		// Reads the page synchronously, queues a background sync of exactly those rows, then
		// returns them without waiting for the sync.
		ArrayList<CallLogObject> list = CallLogDao.getInstance()
				.getCallLogsByContact(index, count);
		syncCallLogs(list);
		return list;
	}

	public List<CallLogObject> getCallLogs(int index, int count) {
		ArrayList<CallLogObject> list = CallLogDao.getInstance()
				.getCallLogsByGroup(index, count);
		syncCallLogs(list);
		return list;
	}

	public List<CallLogObject> searchCallLogs(int index, int count,
			String query) {
		ArrayList<CallLogObject> list = null;
		// A null or empty query searches with both filters null; otherwise the query is also
		// reduced to a normalized number used as a second match key.
		if (!TextUtils.isEmpty(query)) {
			// Normalize phone number
			String formattedPhone = "";
			// Normalization happens only when validatePhone returns 0; otherwise formattedPhone
			// keeps its initial value.
			if (InputValidator.validatePhone(query, true) == 0) {

				// For example "+84901234567" becomes "84901234567"; a number parsed in the default
				// region with country code 84 and national number 901234567 gives the same string.
				if (query.startsWith("+")) {
					formattedPhone = query.substring(1);

				} else {
					PhoneObject phone = PhoneNumberFormatter.getInstance()
							.parse(query,
									PhoneNumberFormatter.getInstance()
											.getDefaultRegion());

					if (phone != null) {
						formattedPhone = phone.getCountryCode()
								+ phone.getNationalNumber();

					} else {
						// When parsing fails, a leading 00 prefix is dropped, so "00441234"
						// becomes "441234"; replaceFirst removes the leading pair because the
						// string starts with it.
						if (query.startsWith("00")) {
							formattedPhone = query.replaceFirst("00", "");

						} else {
							formattedPhone = query;

						}
					}
				}
			}

			list = CallLogDao.getInstance().searchCallLogs(index, count, query,
					formattedPhone);
		} else {
			list = CallLogDao.getInstance().searchCallLogs(index, count, null,
					null);
		}
		syncCallLogs(list);
		return list;
	}

	public AppRequest markAllReadForUser(String userId) {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CALL_LOG,
				AppRequest.REQUEST_TYPE_CODE.REQ_CALL_LOG_UPDATE_ALL_READ);
		Bundle bundle = new Bundle();
		// Sent with waitResult true, so listeners get onCallLogRequestFinished or
		// onCallLogRequestFailed for the returned request.
		bundle.putString("key_rcs_user_id", userId);
		sendRequest(request, bundle, true);
		return request;
	}
	
	public void requestCallLogList(int position, int limit ,String strSearch,String nationalNumber) {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CALL_LOG,
				AppRequest.REQUEST_TYPE_CODE.REQ_CALL_LOG_LIST);
		Bundle bundle = new Bundle();
		// Paging and search values travel under these exact bundle keys.
		bundle.putInt("Position", position);
		bundle.putInt("Limit", limit);
		bundle.putString("content", strSearch);
		bundle.putString("startWith", nationalNumber);
		sendRequest(request, bundle, true);
		
		
	}
	
	
	public void updateCallLog(
			CallLogObject callLogObject) {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CALL_LOG,
				AppRequest.REQUEST_TYPE_CODE.REQ_CALL_LOG_UPDATE_CALLLOG_SYNC);
		Bundle bundle = new Bundle();
		// Sent without waiting, so the update produces no listener callback.
		bundle.putParcelable("KEY_CALL_LOG_OBJECT", callLogObject);
		sendRequest(request, bundle, false);
	}

	public AppRequest deleteCallLogGroups(
			ArrayList<Integer> listgroupid) {
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CALL_LOG,
				AppRequest.REQUEST_TYPE_CODE.REQ_CALL_LOG_DELETE_BY_GROUP_ID);
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("key_group_id", listgroupid);
		// Returning the request lets the caller recognise it in later listener callbacks.
		sendRequest(request, bundle, true);
		return request;
	}
}
