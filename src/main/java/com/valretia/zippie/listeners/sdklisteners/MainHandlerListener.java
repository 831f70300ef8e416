/*
 * Single callback through which events arrive as a MainHandlerListenerType plus a string-keyed map
 * of values. The enum's values cover membership, presence, messaging, call-log, calling,
 * registration, login, upgrade and error events.
 */
package com.valretia.zippie.listeners.sdklisteners;

import java.util.HashMap;

public interface MainHandlerListener {
	public enum MainHandlerListenerType {
		MUC_MEMBERS_HAVE_LEFT,
		MUC_MEMBERS_HAVE_JOINED,
		PRESENCE_RCSUSERID_MONITOR,

		MESSAGE_ON_TYPING_EVENT,
		MESSAGE_ON_CHANGE_MESSAGE,
		MESSAGE_INVALIDATE_MESSAGE,
		CALL_LOG_LIST_CHANGE,
		MUC_MEMBERS_CHANGE_GROUP_NAME,

		MESSAGE_SETTING_CHANGE_TITLE_GROUP,
		REGISTER_GET_ADVERTISING_START,
		CALLING_RATE,
		REGISTER_DOWNLOAD_INTRODUCE,
		CALLING_VALIDATE_PHONENUMBER,
		MESSAGE_STICKER_VOID_TRANSACTION,
		UPGRADE,
		LOGIN_IS_LOGIN,
		CALLING_TYPE_CHANGE,
		NOT_LOGIN_XMPP_ERROR,
		NOT_JOIN_GROUP_ERROR,
	}

	void onMainHandlerNotifyListener(
			MainHandlerListenerType type,
			HashMap<String, Object> objects);
}
