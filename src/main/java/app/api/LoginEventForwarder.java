/*
 * Receives events from the shared EventDispatcher and passes each one to its LoginRequestManager
 * through the static dispatchMainEvent bridge, which reaches the manager's private handler.
 */
package app.api;

import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;

import java.util.HashMap;

public class LoginEventForwarder implements MainHandlerListener {

    public final LoginRequestManager loginManager;

    public LoginEventForwarder(LoginRequestManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onMainHandlerNotifyListener(MainHandlerListenerType type, HashMap<String, Object> map) {
        LoginRequestManager.dispatchMainEvent(loginManager, type, map);
    }
}
