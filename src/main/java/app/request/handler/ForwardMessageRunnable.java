/*
 * Forwards an uploaded file message to a chat or group by asking the web service to copy the file
 * on the server, then sends the returned attachment as a file message. The target, message object,
 * group flag and source group id come from the bundle. Recipient phone numbers come from the group
 * member table or from the single contact. They are posted as JSON with a signed request to
 * forwardFile. On success the message is saved, listeners are notified and
 * ChatService.dispatchFileMessage takes over. The failure paths it handles set key_message_error
 * and report STATUS_FAILED through handler.sendResult.
 */
package app.request.handler;

import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.file.upload.ServiceFactory;
import app.image.ImageProcessor;
import app.event.EventDispatcher;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.notify.NotificationCenter3;
import app.parcel.FileAttachment;
import app.parcel.FileMessageResponse;
import app.parcel.SignedRequest;
import app.util.ContactHelper;
import app.util.ErrorMapper;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class ForwardMessageRunnable implements Runnable {
    public final Bundle bundle;
    public final AppRequest request;
    public final ChatService handler;

    public ForwardMessageRunnable(ChatService handler, Bundle bundle, AppRequest request) {
        this.handler = handler;
        this.bundle = bundle;
        this.request = request;
    }

    @Override
    public void run() {
        // participantid is the destination. KEY_OLD_GROUP_ID is the conversation the file is
        // forwarded from, and it is sent as group_id to the server.
        String target = this.bundle.getString("participantid");
        MessageObject lastMessage = (MessageObject) this.bundle.getParcelable("key_message_object_v2");
        boolean isGroupMessage = this.bundle.getBoolean("ischatgroup");
        String oldGroupId = bundle.getString("KEY_OLD_GROUP_ID");
        // Every step sits under this check, so a null message ends run() without sending any
        // result.
        if (lastMessage != null) {
            // If the body's group id has a different local part than the target, it is rewritten
            // to the target's local part. The forwarded copy then belongs to the destination
            // conversation.
            if (null != lastMessage.getMessageContentBodyObject() && !TextUtils.isEmpty(lastMessage.getMessageContentBodyObject().getGroupId()) && !TextUtils.isEmpty(target)) {
                if (!ContactHelper.getLocalPart(lastMessage.getMessageContentBodyObject().getGroupId()).equals(ContactHelper.getLocalPart(target))) {
                    lastMessage.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(target));
                }
            }
            Message.Type chattype = isGroupMessage ? Message.Type.groupchat : Message.Type.chat;
            // An empty target throws instead of reporting STATUS_FAILED, so the caller sees an
            // exception.
            if (target == null || target.length() == 0) {
                throw new IllegalArgumentException("A valid RCSUser must be given.");
            } else if (lastMessage == null) {
                throw new IllegalArgumentException("A valid Message info must be given.");
            } else {
                if (lastMessage.getMessageContentBodyObject() != null) {
                    // The status is set to SENDING before the network call. saveMessage later
                    // stores the message in that state.
                    lastMessage.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
                }
                String filename = "";
                if (lastMessage.getMessageContentBodyObject() != null) {
                    // If there is no body, filename stays empty and is sent to forwardFile as-is.
                    filename = ImageProcessor.getFileName(lastMessage.getMessageContentBodyObject().getMessageContent());
                }
                List<String> userPhones = new ArrayList();
                // For a group, each member's phone number comes from ChatService.getPhoneNumber
                // and empty results are dropped. For a one-to-one chat, only the target's number
                // is looked up.
                if (isGroupMessage) {
                    List<MessageMemberObject> messageMemberObjects = GroupMemberDao.getInstance().getGroupMembers(ContactHelper.getLocalPart(target));
                    if (messageMemberObjects != null && messageMemberObjects.size() > 0) {
                        for (MessageMemberObject messageMemberObject : messageMemberObjects) {
                            String userPhone = ChatService.getPhoneNumber(handler, messageMemberObject.getMemberId());
                            if (!TextUtils.isEmpty(userPhone)) {
                                userPhones.add(userPhone);
                            }
                        }
                    }
                } else {
                    String userPhone = ChatService.getPhoneNumber(handler, ContactHelper.getLocalPart(target));
                    if (!TextUtils.isEmpty(userPhone)) {
                        userPhones.add(userPhone);
                    }
                }
                // Only a one-to-one forward with no phone number fails here. A group with no
                // resolvable members still calls the server with an empty phones array.
                if (userPhones.isEmpty() && !isGroupMessage) {
                    this.bundle.putBoolean("key_message_error", false);
                    handler.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.bundle);
                } else {
                    try {
                        JSONObject json_params = new JSONObject();
                        JSONArray arr_user_phone = new JSONArray();
                        for (String user : userPhones) {
                            arr_user_phone.put(user);
                        }
                        // Gives a body such as {"phones":["111","222"]} for two members.
                        json_params.put("phones", arr_user_phone);
                        JSONObject jsonPhone = json_params;
                        List<NamedValue> params = new ArrayList();
                        // The signed params hold only group_id. signAndStore is called before the
                        // app key, timestamp and params are read from signedRequest into the call.
                        params.add(new NameValuePair("group_id", oldGroupId));
                        IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                        SignedRequest signedRequest = new SignedRequest();
                        signedRequest.signAndStore(params, false);
                        TypedString body = new TypedString(jsonPhone.toString());
                        // The account id, file name and source group id go as separate arguments,
                        // and the phone list travels in the JSON body.
                        FileMessageResponse response = iWebService.forwardFile(SaveData.getInstance().getAccountId(), filename, oldGroupId, signedRequest.getAppKey(), signedRequest.getTimestamp(), signedRequest.getParams(), body);
                        // A null response, or any code other than SUCCESS, is treated as a failed
                        // forward.
                        if (response == null || response.getCode() != ResponseCodeType.SUCCESS.getTypeCode()) {
                            this.bundle.putBoolean("key_message_error", false);
                            handler.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.bundle);
                        } else {
                            // Copies the server's link, file type, file name and content into the
                            // attachment that will be sent.
                            FileAttachment details = new FileAttachment();
                            details.setLink(response.getLink());
                            details.setFileType(response.getFileType());
                            details.setFileName(response.getFileName());
                            details.setMessageContent(response.getMessageContent());
                            // A non-empty link is required to go on. Without one, the forward is
                            // reported as failed below.
                            if (!TextUtils.isEmpty(details.getLink())) {
                                // The message is stored first, then reloaded by seqSend. Listeners
                                // get the stored row when it exists and the in-memory object
                                // otherwise.
                                ChatService.saveMessage(handler, lastMessage);
                                MessageObject obj = lastMessage.getMessageContentBodyObject() == null ? null : MessageDao.getInstance().getMessageBySeqSend(lastMessage.getMessageContentBodyObject().getSeqSend());
                                NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_TYPE, new Object[]{true});
                                EventDispatcher.getInstance().notifyMessageChanged(true, false, obj == null ? lastMessage : obj);
                                // run() sends no result itself on this path; dispatchFileMessage
                                // receives the request and bundle.
                                ChatService.dispatchFileMessage(handler, details, lastMessage, target, chattype, this.request, this.bundle);
                                return;
                            }
                            this.bundle.putBoolean("key_message_error", false);
                            handler.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.bundle);
                            return;
                        }
                    } catch (RetrofitError e) {
                        e.printStackTrace();
                        ErrorMapper.getInstance().toErrorResult(e);
                        this.bundle.putBoolean("key_message_error", false);
                        handler.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.bundle);
                    } catch (JSONException e2) {
                        this.bundle.putBoolean("key_message_error", false);
                        handler.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, this.request, this.bundle);
                    }
                }
            }
        }
    }
}
