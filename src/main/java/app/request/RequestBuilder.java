/*
 * Builds the common app requests, sends them and turns their results into notifications. Each
 * create method makes an AppRequest of content type CONTENT_COMMON, fills a Bundle under fixed
 * keys and passes both to the inherited sendRequest. It returns the request so callers can match
 * its id against the ids posted later. handleRequest routes each request type to one
 * AppRequestHandler method. handleResult takes the pending request back from SdkRegistry, records
 * its status and posts a NotificationCenter notification for six of the request types.
 * checkinPageIfDue and checkinPageIfNeeded use network state, registration and timestamps to
 * decide whether a checkin or usage request is sent at all.
 */
package app.request;

import app.api.SdkRegistry;
import app.request.handler.AppRequestHandler;
import app.notify.NotificationCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.entities.GroupInfoBean;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;

/**
 * Creates and sends the common requests, routes them to {@link AppRequestHandler}
 * and posts their results through {@link NotificationCenter}.
 */
public class RequestBuilder extends RequestDispatcher {

    /**
     * Routes the request to the matching {@link AppRequestHandler} method.
     * @param request new request
     * @param data api call related data
     */
    @Override
    public void handleRequest(AppRequest request, Bundle data) {
        // A null request is dropped before the switch would read its type.
        if (request == null) {
            return;
        }

        // Each case fetches the handler singleton for the application instance; types not listed
        // get no handler call here.
        switch (request.requestType) {
            case REQ_GET_VODI_NETWORK_FRIENDS:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadAccountFriends(request, data);
                break;
            case REQ_GET_REFERRAL_FRIEND_DIRECT:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadReferralFriends(request, data);
                break;
            case REQ_GET_REFERRAL_INVITE_FRIEND:
                AppRequestHandler.getInstance(ZippieApplication.instance).sendInviteFriends(request, data);
                break;
            case REQ_GET_REFERRAL_INVITE_CODE:
                AppRequestHandler.getInstance(ZippieApplication.instance).createReferralCode(request, data);
                break;
            case REQ_REGISTER_SEND_DEVICE_DETAIL:
                AppRequestHandler.getInstance(ZippieApplication.instance).sendDeviceInfo(request, data);
                break;
            case REQ_COMMON_CIRCLE_MENU_DATA:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadCircleMenu(request, data);
                break;
            case REQ_COMMON_CHECKIN_PAGE:
                AppRequestHandler.getInstance(ZippieApplication.instance).handleCheckinPage(request, data);
                break;
            case REQ_COMMON_USE_APP:
                AppRequestHandler.getInstance(ZippieApplication.instance).handleCheckinUsage(request, data);
                break;
            case REQ_GET_PHOTOS_ALBUMS:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadAllPhotos(request, data);
                break;
            case REQ_GET_VIDEOS_ALBUMS_CHAT:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadVideoFiles(request, data);
                break;
            case REQ_GET_PHOTO_ALBUMS_CHAT:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadPhotoAlbums(request, data);
                break;
            case REQ_GET_VIDEO_ALBUMS_DETAIL:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadAllVideos(request, data);
                break;
            case REQ_GET_VIDEO_ALBUMS_LIST:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadVideoAlbums(request, data);
                break;
            case REQ_GET_PHOTO_ALBUMS_LIST:
                AppRequestHandler.getInstance(ZippieApplication.instance).loadPhotoAlbumsWithCamera(request, data);
                break;
            case REQ_CHAT_GROUP_INFO:
                AppRequestHandler.getInstance(ZippieApplication.instance).handleGroupChatLink(request, data);
                break;
            case REQ_JOIN_CHAT_GROUP:
                AppRequestHandler.getInstance(ZippieApplication.instance).joinGroupByCode(request, data);
                break;
        }
    }


    /**
     * The account id goes under "key_account_id", a key several other requests also use with
     * different value types.
     */
    public AppRequest createFriendsRequest(String accountId) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VODI_NETWORK_FRIENDS);

        Bundle data = new Bundle();
        data.putString("key_account_id", accountId);

        sendRequest(request, data, true);
        return request;
    }

    /**
     * This request and the next album and device requests send an empty bundle, so only the
     * request type tells them apart.
     */
    public AppRequest createChatAlbumsRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PHOTO_ALBUMS_CHAT);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createPhotoAlbumsListRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PHOTO_ALBUMS_LIST);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createVideoAlbumDetailRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VIDEO_ALBUMS_DETAIL);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createVideoAlbumsChatRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VIDEOS_ALBUMS_CHAT);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createVideoAlbumsListRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VIDEO_ALBUMS_LIST);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createDeviceDetailRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_SEND_DEVICE_DETAIL);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createPhotoAlbumsRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PHOTOS_ALBUMS);

        Bundle data = new Bundle();

        sendRequest(request, data, true);
        return request;
    }



    @Override
    public void handleResult(int requestType, Bundle data) {
        // Locking on the builder serializes results, so taking the pending request from the
        // registry and setting its status happen as one step per result.
        synchronized (this) {
            // The pending request is found by type, not by id, and removed; a result with no
            // pending request of that type is ignored.
            AppRequest request = SdkRegistry.getInstance().removePendingRequest(requestType);
            if (request == null)
                return;

            // A result without a "status" entry posts nothing.
            if (data == null || data.getSerializable("status") == null)
                return;

            request.status = (AppRequest.REQUEST_STATUS) data.getSerializable("status");
            switch (request.status) {
                case STATUS_FAILED:
                    // For the friend, referral and invite-code types a failure posts a null
                    // payload, which is what marks the failure to listeners. The invite-friends
                    // case passes the data on only when it holds an error message.
                    switch (request.requestType) {
                        case REQ_GET_VODI_NETWORK_FRIENDS:
                            NotificationCenter.getInstance().postNotificationApi(NotificationCenter.VODI_NETWORK_FRIENDS, null, request.id);
                            break;
                        case REQ_GET_REFERRAL_FRIEND_DIRECT:
                            NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_FRIEND_DIRECT, null, request.id);
                            break;
                        // invite friends not friend
                        case REQ_GET_REFERRAL_INVITE_FRIEND:
                            if (data.containsKey("key_message_error")) {
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_INVITE_FRIEND, data, request.id);
                            } else
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_INVITE_FRIEND, null, request.id);
                            break;
                        case REQ_GET_REFERRAL_INVITE_CODE:
                            NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_INVITE_CODE, null, request.id);
                            break;
                        // The revoke flag set by createChatGroupInfoRequest picks between the two
                        // group-info notifications, and the error message is the only argument;
                        // unlike most cases this posts without the request id.
                        case REQ_CHAT_GROUP_INFO:
                            boolean isDeepLink = data.getBoolean("KEY_IS_REVOKE");
                            String errorMess = data.getString("key_message_error");
                            NotificationCenter.getInstance().postNotification(isDeepLink ? NotificationCenter.CHAT_GROUP_INFO_REVOKE : NotificationCenter.CHAT_GROUP_INFO, new Object[]{errorMess});
                            break;
                        // Join results pass the whole bundle both when failed and when finished,
                        // so listeners tell them apart by its "status" entry.
                        case REQ_JOIN_CHAT_GROUP:
                            NotificationCenter.getInstance().postNotificationApi(NotificationCenter.JOIN_CHAT_GROUP, data, request.id);
                            break;
                    }
                    break;
                case STATUS_FINISHED:

                    switch (request.requestType) {
                        case REQ_GET_VODI_NETWORK_FRIENDS:
                            // A finished result is posted only when the data holds
                            // "key_message_object_v2"; without it nothing is posted, not even a
                            // null payload.
                            if (data != null && data.containsKey("key_message_object_v2")) {
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.VODI_NETWORK_FRIENDS, data, request.id);
                            }
                            break;
                        case REQ_GET_REFERRAL_FRIEND_DIRECT:
                            if (data != null && data.containsKey("key_message_object_v2")) {
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_FRIEND_DIRECT, data, request.id);
                            }
                            break;
                        case REQ_GET_REFERRAL_INVITE_FRIEND:
                            if (data != null && data.containsKey("key_message_object_v2")) {
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_INVITE_FRIEND, data, request.id);
                            }
                            break;
                        case REQ_GET_REFERRAL_INVITE_CODE:
                            if (data != null && data.containsKey("key_message_object_v2")) {
                                NotificationCenter.getInstance().postNotificationApi(NotificationCenter.REFERRAL_INVITE_CODE, data, request.id);
                            }

                            break;
                        case REQ_CHAT_GROUP_INFO:
                            boolean isDeepLink = data.getBoolean("KEY_IS_REVOKE");
                            // The group bean read under "KEY_GROUP_BEAN_INFO" is posted as the
                            // only argument; it is null when the key is absent.
                            GroupInfoBean memberBean = data.getParcelable("KEY_GROUP_BEAN_INFO");
                            NotificationCenter.getInstance().postNotification(isDeepLink ? NotificationCenter.CHAT_GROUP_INFO_REVOKE : NotificationCenter.CHAT_GROUP_INFO, new Object[]{memberBean});
                            break;

                        case REQ_JOIN_CHAT_GROUP:
                            NotificationCenter.getInstance().postNotificationApi(NotificationCenter.JOIN_CHAT_GROUP, data, request.id);
                            break;
                    }

                    // Statuses other than failed and finished, and request types without a case,
                    // post nothing.
                    break;
            }
        }

    }

    /**
     * The phone goes under "key_account_id", the device id under "key_value_type_get_account" and
     * the result under "CONTENT", the same key createCircleMenuRequest uses for a boolean.
     */
    public AppRequest createReferralFriendRequest(String phone, String deviceId, int result) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_FRIEND_DIRECT);

        Bundle data = new Bundle();
        data.putString("key_account_id", phone);
        data.putString("key_value_type_get_account", deviceId);
        data.putInt("CONTENT", result);

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createInviteFriendRequest(FriendInfoObject friend, ArrayList<ContactObject> listContact) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_INVITE_FRIEND);

        Bundle data = new Bundle();

        // A single friend takes precedence over the list, and with no friend and a null or empty
        // list the bundle stays empty. The friend is put as a parcelable under "key_account_id",
        // where other requests put a string.
        if (friend != null) {
            //single contact
            data.putParcelable("key_account_id", friend);
        } else if (listContact != null && listContact.size() > 0) {
            //list of contacts
            data.putParcelableArrayList("KEY_LIST_CONTACT_OBJECT", listContact);
        }

        sendRequest(request, data, true);
        return request;
    }

    public AppRequest createReferralCodeRequest(String code) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_INVITE_CODE);

        Bundle data = new Bundle();

        // The referral code key is omitted rather than stored empty, so a null or empty code
        // leaves the bundle without it.
        if (!TextUtils.isEmpty(code))
            data.putString("key_referral_code", code);

        sendRequest(request, data, true);
        return request;
    }


    public AppRequest createCircleMenuRequest(boolean isCallPage) {

        ZippiLog.w(RequestBuilder.class.getName() + "::getCircleMenuData");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_CIRCLE_MENU_DATA);

        Bundle data = new Bundle();
        data.putBoolean("CONTENT", isCallPage);

        sendRequest(request, data, true);
        return request;
    }

    /**
     * Sends a checkin request for the given page type.
     * @throws IllegalArgumentException if the type code of the page is empty
     */
    public AppRequest createCheckinRequest(String accountId, PageType type){
        ZippiLog.w(RequestBuilder.class.getName() + "::checkinPage");
        // Fails before any request is created, so no request is sent for an empty type code; a
        // null type throws NullPointerException here.
        if (TextUtils.isEmpty(type.getTypeCode()))
            throw new IllegalArgumentException("Page type cannot be null or empty.");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_CHECKIN_PAGE);
        Bundle data = new Bundle();
        data.putString("key_account_id", accountId);
        data.putString("checkin_page_key", type.getTypeCode());
        sendRequest(request, data, true);
        return request;
    }


    /**
     * Checks in the page when the network is available and either no time is given (-1)
     * or more than six hours have passed since the given time.
     * @see #createCheckinRequest(String, PageType)
     */
    public void checkinPageIfDue(final PageType type,final long nextTimeCheckin) {
        //check network
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // -1 means no previous checkin time and sends at once. Otherwise the elapsed time must
            // exceed six hours: a checkin seven hours ago gives 25,200,000 ms, above 21,600,000
            // ms, and sends. Without network nothing is sent, and the method stores nothing.
            if (nextTimeCheckin == -1)
                createCheckinRequest(SaveData.getInstance().getAccountId(), type);
            else {
                long millSeconds = System.currentTimeMillis() - nextTimeCheckin;
                if (millSeconds > Utils.hoursToMillis(6))
                    createCheckinRequest(SaveData.getInstance().getAccountId(), type);
            }
        }
    }

    /**
     * Uses the stored account id rather than a parameter, and puts the type code under
     * "checkin_page_usage" where createCheckinRequest uses "checkin_page_key"; the type code is
     * not checked for emptiness here.
     */
    public AppRequest createUseAppRequest(PageType type) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_USE_APP);
        Bundle data = new Bundle();
        data.putString("key_account_id", SaveData.getInstance().getAccountId());
        data.putString("checkin_page_usage", type.getTypeCode());
        sendRequest(request, data, true);
        return request;
    }

    /**
     * Sends a usage request for registered users when no time is given
     * or the given time in milliseconds has been reached.
     * @param type
     * @param nextTimeCheckin
     */
    public void checkinPageIfNeeded(final PageType type, final String nextTimeCheckin) {

        // Unregistered users never send usage requests, whatever the time.
        if (!SaveData.getInstance().isRegistered()){
            return;
        }

        try {
            // An empty time sends at once. Otherwise the trimmed string is read as epoch
            // milliseconds, and the request goes out once the current time has reached it: a value
            // 5000 ms in the past gives 5000, which is at least 0.
            if (TextUtils.isEmpty(nextTimeCheckin))
                createUseAppRequest(type);
            else {

                long timeCheckin = Long.parseLong(nextTimeCheckin.trim());
                long millSeconds = System.currentTimeMillis() - timeCheckin;
                if (millSeconds >= 0)
                    createUseAppRequest(type);
            }
        }catch (Exception e){
            // A time that is not a number throws NumberFormatException, which is printed and ends
            // the call without a request; failures inside createUseAppRequest are swallowed the
            // same way.
            e.printStackTrace();
        }
    }

    /**
     * The deep-link flag is sent as "KEY_IS_REVOKE", and handleResult reads that same key from the
     * result data to choose the revoke notification.
     */
    public AppRequest createChatGroupInfoRequest(String chatId, boolean isDeepLink) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_CHAT_GROUP_INFO);

        Bundle data = new Bundle();
        data.putString("key_group_id", chatId);
        data.putBoolean("KEY_IS_REVOKE", isDeepLink);

        sendRequest(request, data, true);
        return request;
    }

    /**
     * The raw code and join mode are sent under "KEY_GROUP_CODE_RAW" and "KEY_JOIN_GROUP_MODE";
     * the outcome arrives as a JOIN_CHAT_GROUP notification carrying the whole result bundle.
     */
    public AppRequest createJoinGroupRequest(String code, int type) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_COMMON, AppRequest.REQUEST_TYPE_CODE.REQ_JOIN_CHAT_GROUP);

        Bundle data = new Bundle();
        data.putString("KEY_GROUP_CODE_RAW", code);
        data.putInt("KEY_JOIN_GROUP_MODE", type);

        sendRequest(request, data, true);
        return request;
    }


}
