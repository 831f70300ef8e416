/*
 * Callback contract for registration: one notify method is tagged by IRegisterListenerType and
 * carries a map of values, plus finished and failed callbacks that receive the AppRequest and a
 * Bundle.
 */
package com.valretia.zippie.listeners.sdklisteners;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import java.util.HashMap;

public interface IRegisterListener
{
	public void onRegisterNotifyListener(IRegisterListenerType type, HashMap<String, Object> objects);

	public void onRegisterRequestFinished(AppRequest sender, Bundle response);

	public void onRegisterRequestFailed(AppRequest sender, Bundle error);



	public enum IRegisterListenerType
	{
		ON_GET_ADVERTISING_START, ON_DOWNLOAD_INTRODUCE, ON_DOWNLOAD_INTRODUCE_FIRST, ON_UPGRADE;
	}

}
