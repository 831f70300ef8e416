/*
 * Handles an outgoing-message request that may need translation before sending. It reads the
 * message, participant id and group flag from extras, and each missing or invalid value is
 * reported through callback.sendResult as STATUS_FAILED. A text message that already carries a
 * translation is stored and sent with the translated text. A text message in a conversation with
 * auto translation and a set send language is marked as translating and handed to a
 * ForwardMessageTask. Every other case is sent unchanged through callback.sendMessage.
 */
package app.request.handler;

import android.os.Bundle;
import android.text.TextUtils;

import app.calllog.db.MessageDao;
import app.notify.MessageCenter;
import app.request.TaskExecutor;
import app.util.ContactHelper;
import app.util.TextFormatter;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.TranslateStatus;
import com.valretia.zippie.enums.TranslateType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

public class TranslateTask implements Runnable {
    public final ChatService callback;
    public final Bundle extras;
    public final AppRequest request;

    public TranslateTask(ChatService callback, Bundle b, AppRequest request) {
        this.callback = callback;
        this.extras = b;
        this.request = request;
    }

    @Override
    public void run() {
        // A null bundle fails at once; the null extras are passed back to sendResult as they are.
        if (extras == null) {
            callback.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
            return;
        }

        if (!extras.containsKey("key_message_object_v2")) {
            callback.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
            return;
        }

        MessageObject messageObj = extras.getParcelable("key_message_object_v2");

        if (!extras.containsKey("participantid")) {
            callback.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
            return;
        }

        String participantId = extras.getString("participantid");

        // containsKey is checked because getBoolean returns false for an absent key, which would
        // look the same as a one-to-one chat.
        if (!extras.containsKey("ischatgroup")) {
            callback.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
            return;
        }

        boolean isGroupChat = extras.getBoolean("ischatgroup");


        // The keys can exist but hold null or an empty string, so the values themselves are
        // checked as well.
        if (messageObj == null || TextUtils.isEmpty(participantId)) {
            callback.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
            return;
        }

        // Only messages without an attachment can be translated; all other media types are sent as
        // they are at the final else.
        if (messageObj.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {

            TranslateObject translateObject = messageObj.getTranslateObject();
            // The message already carries a translation: store it and send the translated text
            if (translateObject != null && !TextUtils.isEmpty(translateObject.getTranslateInput()) && !TextUtils.isEmpty(translateObject.getTranslateOutput())) {
                // Falls back to the body's seqSend, which is the key for the existence check and
                // insert or update that follow.
                if (TextUtils.isEmpty(translateObject.getSeqSend())) {
                    translateObject.setSeqSend(messageObj.getMessageContentBodyObject().getSeqSend());
                }
                translateObject.setReceive(false);
                // A translation that already has output but status NONE is recorded as successful;
                // any other status is kept.
                if (translateObject.getStatus() == TranslateStatus.NONE) {
                    translateObject.setStatus(TranslateStatus.TRANSLATE_SUCCESS);
                }
                // Insert or update keyed by seqSend, so sending the same message again does not
                // add a second translation row.
                if (!MessageDao.getInstance().hasTranslation(translateObject.getSeqSend())) {
                    MessageDao.getInstance().insertTranslation(translateObject);
                } else {
                    MessageDao.getInstance().updateTranslation(translateObject);
                }
                // The body's content is replaced with the translated output, so the recipient gets
                // the translated text.
                messageObj.getMessageContentBodyObject().setMessageContent(translateObject.getTranslateOutput());

                callback.sendMessage(participantId, messageObj, isGroupChat, request, extras);

            }
            else {
                // The conversation's translation settings are looked up by the local part of the
                // participant id.
                TranslateConversation translateConversation = MessageDao.getInstance().getTranslateConversation(ContactHelper.getLocalPart(participantId));

                // True only when the conversation exists and both the send language code and its
                // name are non-null.
                boolean isLanguageSendNull = translateConversation != null
                        && translateConversation.getLanguageCodeSend() != null
                        && translateConversation.getLanguageNameSend() != null;
                if (translateConversation != null && translateConversation.isAutoTranslation() && isLanguageSendNull) {
                    // A message whose text is only links (empty after removeLinks) skips
                    // translation and is sent unchanged at the matching else.
                    if (!TextUtils.isEmpty(TextFormatter.removeLinks(messageObj.getMessageContentBodyObject().getMessageContent()))) {
                        ChatService.showTranslating(callback, participantId, messageObj, isGroupChat);

                        // An existing object that lacked input or output is reused; otherwise a
                        // new one is created.
                        if (translateObject == null) {
                            translateObject = new TranslateObject();
                        }

                        translateObject.setTranslateInput(messageObj.getMessageContentBodyObject().getMessageContent());
                        translateObject.setLanguageCodeTo(translateConversation.getLanguageCodeSend());
                        translateObject.setLanguageNameTo(translateConversation.getLanguageNameSend());
                        translateObject.setReceive(false);
                        if (TextUtils.isEmpty(translateObject.getSeqSend())) {
                            translateObject.setSeqSend(messageObj.getMessageContentBodyObject().getSeqSend());
                        }

                        ChatService.prepareTranslation(callback);

                        // A type code of 0 or below sends the message untranslated. A positive
                        // code that maps to neither Google nor Microsoft leaves the object's type
                        // unchanged but still continues.
                        if (SaveData.getInstance().getTranslateType() > 0) {
                            if (TranslateType
                                    .fromTypeCode(SaveData.getInstance().getTranslateType()) == TranslateType.GOOGLE_TRANS) {
                                translateObject.setTranslateType(TranslateType.GOOGLE_TRANS);
                            } else if (TranslateType
                                    .fromTypeCode(SaveData.getInstance().getTranslateType()) == TranslateType.MICROSOFT_TRANS) {
                                translateObject.setTranslateType(TranslateType.MICROSOFT_TRANS);
                            }
                            messageObj.setTranslateObject(translateObject);
                            // URLs and emoticons are stripped only from the text sent for
                            // translation; translateInput keeps the original content.
                            String sendText = TextFormatter.removeUrls(translateObject.getTranslateInput());
                            sendText = TextFormatter.removeEmoticons(sendText);

                            // If nothing remains after stripping, for example a message of only
                            // emoticons, the translation is dropped and the message is sent
                            // unchanged.
                            if (!TextUtils.isEmpty(sendText)) {
                                Bundle bundle = new Bundle();
                                // The status is set before dispatch so observers receive the
                                // message already marked as TRANSLATE_START; the id is 0 when
                                // there is no request.
                                translateObject.setStatus(TranslateStatus.TRANSLATE_START);
                                bundle.putParcelable("result", messageObj);
                                MessageCenter.getInstance().dispatchToObservers(
                                        MessageCenter.messageTypeOne, bundle, request != null ? request.id : 0);

                                // This branch makes no sendMessage call itself; the stripped text,
                                // the message and this task go to ForwardMessageTask.
                                TaskExecutor.getInstance().submit(
                                        new ForwardMessageTask(
                                                this, sendText, messageObj, participantId, isGroupChat)
                                );
                            } else {
                                messageObj.setTranslateObject(null);
                                callback.sendMessage(participantId, messageObj, isGroupChat, request, extras);
                            }

                        } else {
                            ChatService.sendUntranslated(callback, messageObj, request, extras);
                        }
                    } else {
                        callback.sendMessage(participantId, messageObj, isGroupChat, request, extras);
                    }
                } else {
                    // No conversation, auto translation off, or a send language code or name
                    // missing: the message is sent as it is.
                    callback.sendMessage(participantId, messageObj, isGroupChat, request, extras);
                }
            }
        } else {
            callback.sendMessage(participantId, messageObj, isGroupChat, request, extras);
        }
    }
}
