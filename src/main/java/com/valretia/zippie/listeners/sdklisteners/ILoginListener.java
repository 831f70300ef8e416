/*
 * Callback contract for login: notifications arrive as an ILoginListenerType with a map of values,
 * and each AppRequest reports a response or an error Bundle.
 */
package com.valretia.zippie.listeners.sdklisteners;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import java.util.HashMap;

public interface ILoginListener {
	public void onLoginNotifyListener(
			ILoginListenerType type,
			HashMap<String, Object> objects);

	public void onLoginRequestFinished(
			AppRequest sender,
			Bundle response);

	public void onLoginRequestFailed(
			AppRequest sender,
			Bundle error);

	public enum ILoginListenerType {
		ON_IS_LOGIN;
	}
}
