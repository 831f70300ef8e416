/*
 * Reports the results of messaging operations: sending messages and attachments, loading a
 * conversation's messages together with its members, resending, deleting several messages or a
 * whole conversation, updating the unread badge count, and voiding a sticker transaction by its
 * id.
 */
package app.callbacks;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;

import java.util.ArrayList;
import java.util.List;

public interface MessageEventListener {

    void onSendMessageComplete(MessageObject messObject, boolean isAttach);

    void onSendMessageAttachmentComplete(MessageObject messObject, boolean isAttach);

    void onLoadMessageListComplete(final String conversationId, boolean isSuccess, List<MessageObject> listMessage, ArrayList<ContactObject> listMember);

    void onResendMessageSuccess(MessageObject messObject);

    void onDeleteMultiMessage(List<String> listIds);

    void onDeleteConversation(String conversationId, boolean isRemoveInFriend);

    void onCountMessageUnread(int processBadge);

    void onVoidStickerTransaction(String transId);
}
