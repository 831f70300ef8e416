/*
 * Callback for acting on messages; canHandleMessage returns whether the implementer accepts a
 * message, and the others report detail, action, text action and dismissal.
 */
package app.ui.callback;

import com.valretia.zippie.entities.MessageObject;

public interface MessageActionListener {

    public boolean canHandleMessage(MessageObject message);

    public void onMessageDetail(MessageObject messageObject);

    public void onMessageAction(MessageObject messageObject);

    public void onMessageActionWithText(MessageObject messageObject, String text);

    public void onMessageDismissed(MessageObject messageObject);

}
