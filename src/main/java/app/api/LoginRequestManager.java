/*
 * Builds and sends the login, login-check and logout requests, routes incoming requests of those
 * three types to ChatService, and turns their results into ILoginListener calls. The constructor
 * registers a forwarder with EventDispatcher so that LOGIN_IS_LOGIN events reach the same
 * listeners. Listeners live in one set guarded by this object's monitor, and every notification
 * walks a copy of the set while the monitor is held. Results are matched to their requests through
 * SdkRegistry's pending-request map, and onStart, which SdkRegistry.stop calls, clears the
 * listeners and unregisters the forwarder.
 */
package app.api;

import android.os.Bundle;
import android.text.TextUtils;

import app.event.EventDispatcher;
import app.request.CallingManager;
import app.request.RequestDispatcher;
import app.request.handler.ChatService;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class LoginRequestManager extends RequestDispatcher {

    /**
     * Every access checks it for null and runs under this object's monitor.
     */
    public HashSet<ILoginListener> loginListeners = new HashSet<>();
    /**
     * Kept so onStart can unregister the very forwarder object that the constructor added.
     */
    public MainHandlerListener mainListener;

    public LoginRequestManager() {
        // Registering here means a new manager receives dispatcher events as soon as it is built.
        registerMainListener();
    }

    /**
     * Lets LoginEventForwarder reach the private handleMainEvent; the raw map is passed on
     * unchanged.
     */
    public static void dispatchMainEvent(LoginRequestManager manager, MainHandlerListener.MainHandlerListenerType type, HashMap map) {
        manager.handleMainEvent(type, map);
    }

    private void registerMainListener() {
        mainListener = new LoginEventForwarder(this);
        EventDispatcher.getInstance().addListener(mainListener);
    }

    /**
     * Used to delete the listener for login events.
     */
    public void removeLoginListener(ILoginListener listener) {
        // Matches by identity rather than equals, so an equal but distinct listener stays
        // registered.
        synchronized (LoginRequestManager.this) {
            if (listener == null || loginListeners == null) {
                return;
            }
            for (Iterator<ILoginListener> listenerIterator = loginListeners.iterator(); listenerIterator
                    .hasNext(); ) {
                ILoginListener iLoginListener = listenerIterator.next();
                if (iLoginListener == null) {
                    continue;
                }
                if (iLoginListener == listener) {
                    // Removing through the iterator avoids a ConcurrentModificationException from
                    // the loop, which keeps going after a match.
                    listenerIterator.remove();
                }
            }
        }
    }

    /**
     * Sends a logout request.
     */
    public AppRequest logout() {
        final String TAG = "LoginManager::logout";
        ZippiLog.w(TAG);

        AppRequest.CONTENT_TYPE_CODE content = AppRequest.CONTENT_TYPE_CODE.CONTENT_LOGIN;
        AppRequest.REQUEST_TYPE_CODE request = AppRequest.REQUEST_TYPE_CODE.REQ_LOGIN_LOGOUT;
        AppRequest appRequest = new AppRequest(content, request);
        Bundle p_extra = new Bundle();
        // The request object is returned right after sending; its outcome arrives later through
        // handleResult.
        sendRequest(appRequest, p_extra, false);
        return appRequest;
    }

    /**
     * Adds listener for login events
     */
    public void addLoginListener(ILoginListener loginListener) {
        synchronized (LoginRequestManager.this) {
            if (loginListeners == null) {
                loginListeners = new HashSet<>();
            }
            // A null listener is ignored, and one already in the set is not added twice.
            if (loginListener != null && !loginListeners.contains(loginListener)) {
                loginListeners.add(loginListener);
            }
        }
    }

    private void handleMainEvent(MainHandlerListener.MainHandlerListenerType type, HashMap<String, Object> p_data) {
        switch (type) {
            // Only the is-login event is forwarded, as ON_IS_LOGIN with the event's data; every
            // other event type is ignored.
            case LOGIN_IS_LOGIN:
                this.notifyLoginListeners(ILoginListener.ILoginListenerType.ON_IS_LOGIN, p_data);
                break;
            default:
                break;
        }
    }

    private void notifyLoginListeners(ILoginListener.ILoginListenerType type, HashMap<String, Object> p_data) {
        synchronized (LoginRequestManager.this) {
            if (loginListeners == null || loginListeners.isEmpty()) {
                return;
            }
            // Listeners run while the lock is held. The loop walks a copy of the set, so a listener
            // may add or remove listeners from inside this callback.
            for (ILoginListener e : new HashSet<>(loginListeners)) {
                if (e == null) {
                    continue;
                }
                e.onLoginNotifyListener(type, p_data);
            }
        }
    }


    /**
     * Sends a request that checks whether the user is logged in.
     */
    public AppRequest isLogin() {
        final String TAG = "LoginManager::isLogin";
        ZippiLog.w(TAG);

        AppRequest.CONTENT_TYPE_CODE content = AppRequest.CONTENT_TYPE_CODE.CONTENT_LOGIN;
        AppRequest.REQUEST_TYPE_CODE request = AppRequest.REQUEST_TYPE_CODE.REQ_LOGIN_IS_LOGIN;
        AppRequest appRequest = new AppRequest(content, request);
        Bundle p_extra = new Bundle();

        // Unlike login and logout, this request is sent with the last argument set to true.
        sendRequest(appRequest, p_extra, true);

        return appRequest;
    }

    /**
     * Logs in again with the stored credentials.
     */
    public void loginAgain(boolean presenceStatus) {
        final String TAG = "LoginManager::loginAgain";
        ZippiLog.w(TAG);

        // Credentials come from SaveData; the phone number is the stored country code followed by
        // the number, e.g. "44" and "7700900123" are joined to "447700900123" before normalize
        // runs.
        String rcsUserName = SaveData.getInstance().getRCSUserId();
        String num = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
        String phoneNumber = PhoneNumberFormatter.getInstance().normalize(num);
        String password = SaveData.getInstance().getRCSUserPassword();
        // If any value is empty the method does nothing and reports nothing; otherwise it goes
        // through the registry's login manager, whose login checks the values again and also signs
        // in the call engine.
        if (!TextUtils.isEmpty(rcsUserName) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
            SdkRegistry.getInstance().getLogin().login(rcsUserName, phoneNumber, password, presenceStatus);
        }

    }

    @Override
    public void onStart() {
        // SdkRegistry.stop calls this before dropping the registry; afterwards this manager
        // receives no dispatcher events and has no listeners left to notify.
        synchronized (LoginRequestManager.this) {
            if (loginListeners != null) {
                loginListeners.clear();
            }
            EventDispatcher.getInstance().removeListener(mainListener);
        }
    }

    @Override
    public void handleRequest(AppRequest p_request, Bundle p_extra) {
        // A null request is ignored, and types other than the three login types reach the default
        // branch and are dropped.
        if (p_request == null) {
            return;
        }

        switch (p_request.requestType) {
            case REQ_LOGIN_LOGIN: {
                // Each type is handed, together with its extras, to the ChatService singleton
                // obtained with the application instance.
                ChatService.getInstance(ZippieApplication.instance).handleLogin(p_request, p_extra);
            }
            break;
            case REQ_LOGIN_IS_LOGIN: {
                ChatService.getInstance(ZippieApplication.instance).handleIsLogin(p_request, p_extra);
            }
            break;
            case REQ_LOGIN_LOGOUT: {
                ChatService.getInstance(ZippieApplication.instance).handleLogout(p_request, p_extra);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(int reqId, Bundle p_data) {
        synchronized (LoginRequestManager.this) {
            final SdkRegistry sdk = SdkRegistry.getInstance();
            // Removing the entry here means a result is delivered once; a second result with the
            // same id finds nothing and returns early.
            AppRequest request_data = sdk.removePendingRequest(reqId);
            // Results with no pending request, no data or no status are dropped without telling
            // any listener.
            if (request_data == null || p_data == null || p_data.getSerializable("status") == null) {
                return;
            }
            // The status is stored on the request object itself, so listeners read it from the
            // request they receive; a value of another type throws ClassCastException here.
            request_data.status = (AppRequest.REQUEST_STATUS) p_data.getSerializable("status");
            if (request_data.status == null) {
                return;
            }
            switch (request_data.status) {
                case STATUS_FAILED:
                    // no per-type handling; a request without a type fails here
                    switch (request_data.requestType) {
                        default:
                            break;
                    }
                    if (loginListeners != null) {
                        // Listeners get the request and the raw result bundle; walking a copy lets
                        // a listener unregister itself from inside the callback.
                        for (ILoginListener e : new HashSet<>(loginListeners)) {
                            if (e != null) {
                                e.onLoginRequestFailed(request_data, p_data);
                            }
                        }
                    }
                    break;
                case STATUS_FINISHED:
                    // no per-type handling; a request without a type fails here
                    switch (request_data.requestType) {
                        default:
                            break;
                    }
                    if (loginListeners != null) {
                        for (ILoginListener e : new HashSet<>(loginListeners)) {
                            if (e != null) {
                                e.onLoginRequestFinished(request_data, p_data);
                            }
                        }
                    }
                    break;
                // Any other status leaves the request removed from the pending map but notifies no
                // one.
                default:
                    break;
            }
        }
    }

    /**
     * Sends a login request.
     *
     * @param user_name   - the user name
     * @param phoneNumber - the phone number
     * @param password    - the password
     * @param presence    - the presence status
     * @return The login request info.
     */
    public AppRequest login(String user_name, String phoneNumber, String password, boolean presence) {
        final String TAG = "LoginManager::login";
        ZippiLog.w(TAG);
        // Checks run in the order user name, password, phone number, so with several empty values
        // the message names the first; nothing is sent when any check throws.
        if (TextUtils.isEmpty(user_name)) {
            throw new IllegalArgumentException("User name cannot be null or empty.");
        }
        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Password cannot be null or empty.");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            throw new IllegalArgumentException("Phone number cannot be null or empty.");
        }

        AppRequest.CONTENT_TYPE_CODE content = AppRequest.CONTENT_TYPE_CODE.CONTENT_LOGIN;
        AppRequest.REQUEST_TYPE_CODE request = AppRequest.REQUEST_TYPE_CODE.REQ_LOGIN_LOGIN;
        AppRequest appRequest = new AppRequest(content, request);
        Bundle p_extra = new Bundle();
        // The credentials and the presence flag travel in the extras under these keys.
        p_extra.putString("key_rcs_user_id", user_name);
        p_extra.putString("key_phone_number", phoneNumber);
        p_extra.putString("key_password", password);
        p_extra.putBoolean("presencestatus", presence);
        // The call engine login below runs right after sending, without waiting for this request's
        // result.
        sendRequest(appRequest, p_extra, false);
        // the call signalling signs in with the same account, so that calls can come in
        CallingManager.getInstance().callEngine.login(user_name, phoneNumber, password);
        return appRequest;
    }
}
