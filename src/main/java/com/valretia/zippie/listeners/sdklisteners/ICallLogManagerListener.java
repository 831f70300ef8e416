/*
 * Callback contract for call-log work: a typed notification carries a keyed map of values, and two
 * methods report an AppRequest's response or error Bundle.
 */
package com.valretia.zippie.listeners.sdklisteners;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import java.util.HashMap;

public interface ICallLogManagerListener {
	public void onCallLogNotifyListener(
			ICallLogManagerListenerType type,
			HashMap<String, Object> objects);

	public void onCallLogRequestFinished(
			AppRequest sender,
			Bundle response);

	public void onCallLogRequestFailed(
			AppRequest sender,
			Bundle error);

	public enum ICallLogManagerListenerType {
		ON_CALLLOG_DATA_CHANGE;
	}
}
