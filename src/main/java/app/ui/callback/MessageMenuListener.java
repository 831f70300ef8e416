/*
 * Callback through which a message list reports user interaction to its host. This covers clicks
 * and long clicks on items, messages and links, translation, send requests, edits, deletion,
 * removal by position, resending and opening a URL. The listener is also queried for its current
 * state through isSelectionMode.
 */
package app.ui.callback;

import android.view.View;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.MessageSendRequestType;
import com.valretia.zippie.utils.LinkifyUtils;

public interface MessageMenuListener {

    public void onItemClick(View v, int id);

    public void onMessageClick(MessageObject messageObject);

    public void onMessageTranslated(MessageObject messageObject, TranslateObject translateObject);

    public void onMessageSendRequested(MessageObject messageObject, MessageSendRequestType messageSendRequestType);

    public void onMessageEdited(MessageObject messageObject, String newContent);

    /**
     * The link content is passed as a plain Object, alongside the link type value.
     */
    public void onLinkClick(LinkifyUtils.LinkifyType linkifyType, Object content);

    public void onVodiLinkClick(LinkifyUtils.LinkifyVodiType linkifyType, Object content);

    public void onMessageLongClick(MessageObject messageObject);

    public void onVodiLinkLongClick(LinkifyUtils.LinkifyVodiType linkifyType, Object content);

    public void onMessageDelete(MessageObject messageObject);

    public void onItemRemoved(int position);

    public void onMessageResend(MessageObject message);

    public void onUrlOpen(String url);

    /**
     * The only member that is queried rather than notified; the implementer returns whether
     * selection mode is active.
     */
    public boolean isSelectionMode();

}
