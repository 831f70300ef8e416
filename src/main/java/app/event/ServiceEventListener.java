/*
 * Receives phone call state changes as a PhoneCallMonitor.CallStateCallback and forwards each
 * state and number, unchanged, to the application's RegisterHandler.
 */
package app.event;

import app.request.handler.RegisterHandler;
import app.util.PhoneCallMonitor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.services.AppService;

public class ServiceEventListener implements PhoneCallMonitor.CallStateCallback {

    public final AppService service;

    public ServiceEventListener(AppService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(int state, String incomingNumber) {
        // The handler is looked up through getInstance on every callback rather than held in a
        // field.
        RegisterHandler.getInstance(ZippieApplication.instance).onMonitorCall(state, incomingNumber);
    }

}
