/*
 * Runnable that holds one Firebase RemoteMessage and its receiving service. When run, it logs the
 * message's data payload, time-to-live and sent time, then hands the data map to
 * FcmListenerService.dispatchMessage.
 */
package app.event.push;

import com.valretia.zippie.services.gcm.FcmListenerService;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Task for push event handling background
 */
public class FcmMessageTask implements Runnable {

    public final FcmListenerService service;
    public final RemoteMessage message;


    public FcmMessageTask(FcmListenerService service, RemoteMessage message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {

        final Map<String, String> data = message.getData();
        ZippiLog.i("FcmListenerService::onMessageReceived :: data = " + data.toString() + "message TTL: "
                + message.getTtl() + " ,sentTime: " + message.getSentTime());

        // Only the data map goes on to dispatch; the time-to-live and sent time appear solely in
        // the log line above.
        FcmListenerService.dispatchMessage(service, data);
    }
}
