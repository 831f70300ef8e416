package app.api;

import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;

import java.util.HashMap;

/**
 * Listener registered with EventDispatcher. It passes each main-handler event to the manager
 * through the static dispatchMainEvent, because handleMainEvent is private.
 */
public class LoginEventForwarder implements MainHandlerListener {

    public final LoginManager2 loginManager;

    public LoginEventForwarder(LoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onMainHandlerNotifyListener(MainHandlerListenerType type, HashMap<String, Object> map) {
        LoginManager2.dispatchMainEvent(loginManager, type, map);
    }
}
