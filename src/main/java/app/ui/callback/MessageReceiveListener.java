/*
 * Callback invoked with a single message object once it is received.
 */
package app.ui.callback;

import com.valretia.zippie.entities.MessageObject;

public interface MessageReceiveListener {

    public void onMessageReceived(MessageObject message);

}
