/*
 * Receives a tap on a message content body item.
 */
package app.ui.callback;

import com.valretia.zippie.entities.MessageContentBodyObject;

public interface MessageContentListener {

    void onMessageContentClick(MessageContentBodyObject messageContentBodyObject);
}
