/*
 * Stores ICE server settings and the last end-call signal as JSON strings in the private
 * preferences file "WEBRTC", and rebuilds objects from them. cacheIceServers writes the server set
 * plus a sync time, which getIceServers and getTimeSyncIceServers read back. cacheLastEndCall
 * records one end-call packet with its EndCallType name. getLastEndCall maps that name back to the
 * matching subclass, and removeLastEndCall deletes the entry.
 */
package com.valretia.webrtc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valretia.webrtc.entities.packets.queries.IceServerInfo;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.EndCall;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.enums.EndCallType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class SharedPreferencesUtils {
	
	public static final String TAG = "SharedPreferencesUtils";
	public static final String FILE_NAME = "WEBRTC";
	public static final String KEY_ICE_SERVER = "ICE_SERVER";
	public static final String KEY_ICE_SERVER_SYNC_TIME = "ICE_SERVER_SYNC_TIME";
	public static final String KEY_LASTED_END_CALL = "LASTED_END_CALL";
	
	public static void cacheIceServers(Context context, IceServerInfo info) {
		// A string set is used, so identical servers collapse into one entry and their order is
		// not kept.
		Set<String> iceServers = new HashSet<>();
		List<PeerConnection.IceServer> values = info.getIceServers();
		if(values != null && values.size() > 0) {
			JSONObject serverJSON;
			for (PeerConnection.IceServer iceServer : values) {
				serverJSON = new JSONObject();
				try {
					serverJSON.put("uri", iceServer.uri);
					serverJSON.put("username", iceServer.username);
					serverJSON.put("password", iceServer.password);
					iceServers.add(serverJSON.toString());
				} catch (JSONException e) {
					// A server that fails JSON conversion is skipped; the rest are still cached.
					Logging.e(TAG, "cache ice servers json exception", e);
				}
			}
		}
		
		// An empty or null server list leaves the previously cached servers and sync time
		// untouched.
		if(iceServers.size() > 0) {
			SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			sharedPref.edit().putStringSet(KEY_ICE_SERVER, iceServers).apply();
			// The sync time comes from the server's clock in the info packet, not the device
			// clock, and is saved in a separate edit.
			sharedPref.edit().putLong(KEY_ICE_SERVER_SYNC_TIME, info.getServerTime().getTime()).apply();
		}
	}
	
	public static void cacheLastEndCall(Context context, EndCall endCall) {
		SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("messageId", endCall.getMessageId());
			jsonObject.put("sourceId", endCall.getSourceId());
			jsonObject.put("destinationId", endCall.getDestinationId());
			jsonObject.put("callId", endCall.getCallId());
			
			// The first matching instanceof check decides the stored type name.
			if(endCall instanceof Busy) {
				jsonObject.put("type", EndCallType.BUSY.name());
			} else if(endCall instanceof Bye) {
				jsonObject.put("type", EndCallType.BYE.name());
			} else if(endCall instanceof Cancel) {
				jsonObject.put("type", EndCallType.CANCEL.name());
			} else if(endCall instanceof Reject) {
				jsonObject.put("type", EndCallType.REJECT.name());
			} else if(endCall instanceof TimeOut) {
				jsonObject.put("type", EndCallType.TIMEOUT.name());
			} else {
				// An unsupported subclass is logged and thrown; the JSONException handler below
				// does not catch it, so nothing is stored.
				RuntimeException e = new RuntimeException("can't support end call type " + endCall.getClass().getName());
				Logging.e(TAG, "cache last end call resend exception", e);
				throw e;
			}
			
			// One key holds the value, so each call replaces the previously cached end call.
			sharedPref.edit().putString(KEY_LASTED_END_CALL, jsonObject.toString()).apply();
		} catch (JSONException e) {
			Logging.e(TAG, "cache end call resend json exception", e);
		}
	}
	
	public static List<PeerConnection.IceServer> getIceServers(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Set<String> values = sharedPref.getStringSet(KEY_ICE_SERVER, null);
		List<PeerConnection.IceServer> iceServerList = null;
		if(values != null && values.size() > 0) {
			iceServerList = new ArrayList<>();
			// The set has no fixed order, so the list order can differ from the order in which the
			// servers were cached.
			for (Object value : values.toArray()) {
				try {
					JSONObject jsonObject = new JSONObject((String)value);
					// optString gives an empty string for a missing field, so each server is still
					// built when a field is absent.
					iceServerList.add(new PeerConnection.IceServer(jsonObject.optString("uri"), jsonObject.optString("username"), jsonObject.optString("password")));
				} catch (JSONException e) {
					Logging.e(TAG, "get ice servers json exception", e);
				}
			}
		}
		
		// Returns null, not an empty list, when nothing is cached.
		return iceServerList;
	}
	
	public static long getTimeSyncIceServers(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// -1 means the servers were never cached.
		long value = sharedPref.getLong(KEY_ICE_SERVER_SYNC_TIME, -1);
		return value;
	}
	
	public static EndCall getLastEndCall(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String value = sharedPref.getString(KEY_LASTED_END_CALL, "");
		// An empty string stands for "nothing stored" and returns null.
		if(TextUtils.isEmpty(value)) {
			return null;
		} else {
			EndCall endCall = null;
			try {
				JSONObject jsonObject = new JSONObject(value);
				// A missing or unknown type name makes valueOf throw IllegalArgumentException,
				// which is not caught here and reaches the caller.
				EndCallType type = EndCallType.valueOf(jsonObject.optString("type"));
				long messageId = jsonObject.optLong("messageId");
				String sourceId = jsonObject.optString("sourceId");
				String destinationId = jsonObject.optString("destinationId");
				String callId = jsonObject.optString("callId");
				switch (type) {
				case BYE:
					endCall = new Bye(messageId, sourceId, destinationId, callId);
					break;
				case BUSY:
					endCall = new Busy(messageId, sourceId, destinationId, callId);
					break;
				case CANCEL:
					endCall = new Cancel(messageId, sourceId, destinationId, callId);
					break;
				case REJECT:
					endCall = new Reject(messageId, sourceId, destinationId, callId);
					break;
				case TIMEOUT:
					endCall = new TimeOut(messageId, sourceId, destinationId, callId);
					break;
				default:
					RuntimeException e = new RuntimeException("can't support end call type " + type.name());
					Logging.e(TAG, "get last end call resend exception", e);
					throw e;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return endCall;
		}
	}
	
	public static void removeLastEndCall(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Removes only the end-call entry; the cached ICE servers stay.
		sharedPref.edit().remove(KEY_LASTED_END_CALL).apply();
	}
}
