package app.event;

import app.notify.MessageCenter;

import android.os.Bundle;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.UpgradeType;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener.MainHandlerListenerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fans events out to registered MainHandlerListeners. Each event carries a HashMap with string
 * keys, and receivers must use exactly these spellings, because HashMap matches keys exactly.
 */
public class EventDispatcher {
    public static EventDispatcher instance;
    public ArrayList<MainHandlerListener> listeners;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Constructor
     */
    public EventDispatcher() {
        listeners = new ArrayList<MainHandlerListener>();
    }

    /**
     * Remove listener.
     *
     * @param listenerAdd
     *            listener to remove
     */
    public void removeListener(MainHandlerListener listenerAdd) {
        synchronized (this) {
            // A null listener or a null list is ignored rather than treated as an error.
            if (listenerAdd == null || listeners == null)
                return;

            // Removing through the iterator avoids ConcurrentModificationException inside the
            // loop. Entries are compared by identity, and every occurrence is removed.
            Iterator<MainHandlerListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                MainHandlerListener l = iter.next();
                if (l != null && l == listenerAdd)
                    iter.remove();
            }
        }
    }

    /**
     * Add listener.
     *
     * @param listener
     *            listener
     */
    public void addListener(MainHandlerListener listener) {
        // Add, remove and dispatch all lock on this, so another thread cannot change the list
        // during a dispatch. The lock is reentrant, so a listener that adds or removes listeners
        // from inside its callback would change the list under the foreach in dispatch and throw
        // ConcurrentModificationException.
        synchronized (this) {
            if (listener == null)
                return;

            if (listeners == null)
                listeners = new ArrayList<MainHandlerListener>();

            // contains compares with equals, so an equal listener is not added twice, while
            // removeListener compares by identity.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

    }

    /**
     * Notify listeners members have joined
     *
     * @param groupId
     *            group id
     * @param isYou
     *            is you
     */
    public void notifyMembersJoined(String groupId, boolean isYou) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        // isYou is boxed to Boolean, so readers must cast to Boolean.
        params.put("isYou", isYou);
        dispatch(MainHandlerListenerType.MUC_MEMBERS_HAVE_JOINED, params);
    }

    /**
     * Notify listeners members have left
     *
     * @param groupId
     *            group id
     * @param nickName
     *            nick name
     */
    public void notifyMembersLeft(String groupId, String nickName) {
        // Capacity 1 is only the initial size; the map grows to hold both entries.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("nickName", nickName);
        params.put("groupId", groupId);
        dispatch(MainHandlerListenerType.MUC_MEMBERS_HAVE_LEFT, params);
    }

    /**
     * Notify listeners group name has changed
     *
     * @param groupId
     *            group id
     * @param groupName
     *            group name
     */
    public void notifyGroupNameChanged(String groupId, String groupName) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        dispatch(MainHandlerListenerType.MUC_MEMBERS_CHANGE_GROUP_NAME, params);
    }

    /**
     * Notify listeners presence has changed
     * 
     * @param presenceObject
     *            presence object
     */
    public void notifyPresence(PresenceObject presenceObject) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("presenceobject", presenceObject);

        dispatch(MainHandlerListenerType.PRESENCE_RCSUSERID_MONITOR, params);
    }

    /**
     * Request refresh
     */
    public void requestRefresh() {
        // This event goes to MessageCenter observers, not to the listener list, with an empty
        // Bundle and 0 as the last argument.
        MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeTwelve, new Bundle(), 0);
    }

    /**
     * Request status update
     */
    public void requestStatusUpdate() {
        MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeFifteen, new Bundle(), 0);
    }

    /**
     * Notify have upgraded
     *
     * @param upgradeType
     *            upgrade type
     */
    public void notifyUpgrade(UpgradeType upgradeType) {
        HashMap<String, Object> params = new HashMap<>();
        // Readers must look up this exact key string as spelled.
        params.put("KEY_UPGRATE_TYPE", upgradeType);

        dispatch(MainHandlerListenerType.UPGRADE, params);
    }

    /**
     * Notify sticker transaction was voided
     *
     * @param packagaeId
     *            package id
     */
    public void notifyStickerVoidTransaction(String packagaeId) {
        HashMap<String, Object> params = new HashMap<>();
        // Readers must look up this exact key string as spelled.
        params.put("KEY_VOID_STICKER_TRANSACTION_PACKAGE_ID", packagaeId);

        dispatch(MainHandlerListenerType.MESSAGE_STICKER_VOID_TRANSACTION, params);
    }

    /**
     * Notify typing has changed
     *
     * @param usersender
     *            user sender
     * @param chatstate
     *            chat state
     */
    public void notifyTyping(String usersender, String chatstate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("usersender", usersender);
        params.put("chatstate", chatstate);

        dispatch(MainHandlerListenerType.MESSAGE_ON_TYPING_EVENT, params);
    }

    /**
     * Notify calling rate
     *
     * @param rate
     *            rate
     */
    public void notifyCallingRate(double rate) {
        HashMap<String, Object> params = new HashMap<>();
        // rate is boxed to Double, so readers must cast to Double.
        params.put("key_calling_rate", rate);

        dispatch(MainHandlerListenerType.CALLING_RATE, params);
    }

    /**
     * Notify calling type has changed
     *
     * @param callingType
     *            calling type
     */
    public void notifyCallingTypeChanged(CallingType callingType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("KEY_CALLING_TYPE", callingType);

        dispatch(MainHandlerListenerType.CALLING_TYPE_CHANGE, params);
    }

    /**
     * Notify download introduction state
     *
     * @param isComplete
     *            download introduce state
     */
    public void notifyDownloadIntroduce(boolean isComplete) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("KEY_DOWNLOAD_INTRODUCE_STATE", isComplete);

        dispatch(MainHandlerListenerType.REGISTER_DOWNLOAD_INTRODUCE, params);
    }

    /**
     * Notify phone has been validated
     *
     * @param phoneNumber
     *            phone number
     * @param rcsId
     *            rcs user id
     * @param status
     *            status
     */
    public void notifyPhoneValidated(String phoneNumber, String rcsId , boolean status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("phonenumber", phoneNumber);
        // The same key_rcs_user_id key is used by notifyMessageInvalidated.
        params.put("key_rcs_user_id", rcsId);

        dispatch(MainHandlerListenerType.CALLING_VALIDATE_PHONENUMBER, params);
    }

    /**
     * Notify login has changed
     *
     * @param isLogin
     *            is login
     */
    public void notifyLoginState(boolean isLogin) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("key_is_login", isLogin);
        dispatch(MainHandlerListenerType.LOGIN_IS_LOGIN, params);
    }

    /**
     * Notify message has changed
     *
     * @param ischange
     *            is change
     * @param messageReceiver
     *            message receiver
     * @param messageObject
     *            message object
     */
    public void notifyMessageChanged(boolean ischange, boolean messageReceiver, MessageObject messageObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("messageischange", ischange);
        params.put("messageisreceiver", messageReceiver);
        // key_message_object_v2 is shared by three event types, so only the listener type tells
        // them apart.
        params.put("key_message_object_v2", messageObject);

        dispatch(MainHandlerListenerType.MESSAGE_ON_CHANGE_MESSAGE, params);
    }

    /**
     * Notify call log has changed
     */
    public void notifyCallLogChanged() {
        // An empty map, not null, is passed, so listeners can call get without a null check.
        HashMap<String, Object> params = new HashMap<>();

        dispatch(MainHandlerListenerType.CALL_LOG_LIST_CHANGE, params);
    }

    /**
     * Notify message has been invalidated
     */
    public void notifyMessageInvalidated(String rcsUserId, String replrseq, int messageStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_rcs_user_id", rcsUserId);
        params.put("replrseq", replrseq);
        // messageStatus is boxed to Integer.
        params.put("messagestatus", messageStatus);

        dispatch(MainHandlerListenerType.MESSAGE_INVALIDATE_MESSAGE, params);
    }

    /**
     * Notify can't join the room
     * 
     * @param messageObject
     *            message object
     */
    public void notifyJoinGroupError(MessageObject messageObject) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key_message_object_v2", messageObject);
        dispatch(MainHandlerListenerType.NOT_JOIN_GROUP_ERROR, params);
    }

    /**
     * Notify listeners can't be login
     * 
     * @param messageObject
     *            message object
     */
    public void notifyLoginError(MessageObject messageObject) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key_message_object_v2", messageObject);
        dispatch(MainHandlerListenerType.NOT_LOGIN_XMPP_ERROR, params);
    }

    /**
     * Dispatch
     *
     * @param listenerType
     *            listener type
     * @param params
     *            key-value params
     */
    public void dispatch(MainHandlerListenerType listenerType, HashMap<String, Object> params) {
        // The lock is held for the whole loop, so callbacks run on the caller's thread, and add or
        // remove calls from other threads wait until every listener returns. addListener never
        // stores null, so the loop needs no null check.
        synchronized (this) {
            for (MainHandlerListener linstener : listeners)
                linstener.onMainHandlerNotifyListener(listenerType, params);
        }
    }

}
