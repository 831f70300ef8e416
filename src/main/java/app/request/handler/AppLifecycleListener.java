/*
 * Reacts to the app moving to the background or foreground by switching standby mode on the
 * service's chat connection. Going to the background turns standby on only when the service's
 * standbyEnabled flag is set. Coming to the foreground turns it off. Both paths act only on a
 * non-null, connected and authenticated connection, and they log then swallow
 * NotConnectedException and InterruptedException.
 */
package app.request.handler;

import com.valretia.zippie.ApplicationCycleHandler;
import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.SmackException;

public class AppLifecycleListener implements ApplicationCycleHandler.Listener{
    private final ChatService service;

    public AppLifecycleListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onBecameBackground() {
        ZippiLog.i("AppService::onBecameBackground");
        try{
            if (service.getConnection() != null && service.getConnection().isConnected() && service.getConnection().isAuthenticated()) {

                if(service.standbyEnabled.get()) {
                    service.getConnection().setStandbyMode(true);
                }
            }
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBecameForeground() {
        ZippiLog.i("AppService::onBecameForeground");
        try{
            // Foreground clears standby whatever standbyEnabled holds, so a connection left in
            // standby is restored.
            if (service.getConnection() != null && service.getConnection().isConnected() && service.getConnection().isAuthenticated()) {
                service.getConnection().setStandbyMode(false);
            }

        } catch (SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
