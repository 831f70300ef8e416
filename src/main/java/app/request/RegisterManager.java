/*
 * Builds account and registration requests and routes them. Each request method checks some of its
 * arguments and packs them into a Bundle under fixed keys. It then tags a new AppRequest with the
 * register content type and a request type, and hands both to the inherited sendRequest.
 * handleRequest later maps the request type to one RegisterHandler method. handleResult takes the
 * request back out of the SdkRegistry pending list, records its status, and reports it either to
 * the EventBus or to the listener set. The listener set is guarded by the manager's own lock. A
 * MainHandlerAdapter is registered at construction and stays registered until onStart.
 */
package app.request;

import app.api.SdkRegistry;
import app.event.EventDispatcher;
import app.notify.EventBus;
import app.request.handler.RegisterHandler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.enums.RegisterActivateType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Handle register requests & resume response.
 */
public class RegisterManager extends RequestDispatcher {

    /**
     * Listeners for finished, failed and pushed register events. The field is public and can be
     * reassigned, so addListener rebuilds it when it is null. Every method here that touches it
     * first locks the manager.
     */
    public HashSet<IRegisterListener> listeners = new HashSet<IRegisterListener>();
    /**
     * Adapter that the constructor adds to the EventDispatcher singleton and that onStart removes
     * again.
     */
    public MainHandlerListener mainListener;
    /**
     * Each new manager registers its own adapter with the dispatcher singleton, so every instance
     * keeps receiving dispatcher events until its onStart runs.
     */
    public RegisterManager() {
        super();
        initListener();
    }

    /** Lets the main handler listener notify the registered listeners. */
    public static void dispatchNotification(RegisterManager manager, IRegisterListener.IRegisterListenerType type,
            HashMap map) {
        // Static bridge that lets code holding only a manager reference reach the private
        // notifyListeners. The raw map is passed on as the String-to-Object map that method
        // expects.
        manager.notifyListeners(type, map);
    }

    private void initListener() {
        // The adapter is given this manager, so that events from the dispatcher can be routed back
        // here.
        mainListener = new MainHandlerAdapter(this);
        EventDispatcher.getInstance().addListener(mainListener);
    }

    /**
     * A null listener or a null set is a no-op. Matching uses identity (==), not equals, so only
     * the very instance that was added is dropped, even if another listener compares equal to it.
     */
    public void removeListener(IRegisterListener listener) {
        synchronized (this) {
            if (listener == null || listeners == null) {
                return;
            }

            // Iterator.remove is used so the set can shrink while it is being walked without a
            // ConcurrentModificationException.
            Iterator<IRegisterListener> it = listeners.iterator();
            IRegisterListener temp;
            while (it.hasNext()) {
                temp = it.next();
                if (temp != null && temp == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Request login flow from server
     * 
     * @param nationalCode countryCode
     * @param phoneNumber phone number
     * @param deviceId deviceId
     * @param ipAddress user's IP Address
     * @param verificationType verification code type
     * @param isRegenerateCode true to regenerate the verification code
     * @return AppRequest
     */
    public AppRequest registerWithSms(String nationalCode, String phoneNumber, String deviceId, final String ipAddress,
            final String verificationType, boolean isRegenerateCode) {
        // National code, phone number, device id and verification type must be non-empty, or an
        // IllegalArgumentException is thrown before any request is built. ipAddress is never
        // checked and may be sent as null.
        ZippiLog.w("RegisterManager::registerWithSMS");

        if (TextUtils.isEmpty(nationalCode)) {
            throw new IllegalArgumentException("National code cannot be null or empty.");
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            throw new IllegalArgumentException("Phone number cannot be null or empty.");
        }

        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Device id cannot be null or empty.");
        }

        if (TextUtils.isEmpty(verificationType)) {
            throw new IllegalArgumentException("verification code type cannot be null or empty.");
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_WITH_SMS);

        // request data
        Bundle bundle = new Bundle();

        // The keys are fixed strings in mixed lower and upper case, so any reader of this bundle
        // must use exactly these spellings.
        bundle.putString("key_national_code", nationalCode);
        bundle.putString("key_phone_number", phoneNumber);
        bundle.putString("key_device_id", deviceId);
        bundle.putString("key_ip_address", ipAddress);
        bundle.putString("key_verification_code_type", verificationType);
        bundle.putBoolean("KEY_VERIFICATION_CODE_REGENERATE", isRegenerateCode);

        // The request object returned below is the same one passed here, so the caller holds the
        // request that is now in flight.
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Active login (verify activate code)
     * 
     * @param type register type
     * @param phoneNumber phone number
     * @param countryCode countryCode
     * @param deviceId deviceId
     * @param verificationCode verification code
     * @param referralCode referral code from the referral friend
     * @param encryptedPassword encrypted password
     * @param accountObject account data
     * @param isSkipAddReferral true to skip adding the referral code
     * @param trackerId kochava tracker id
     * @return always null
     */
    public AppRequest activateCode(RegisterActivateType type, String phoneNumber, String countryCode, String deviceId,
            String verificationCode, String referralCode, String encryptedPassword, AccountObject accountObject,
            boolean isSkipAddReferral, String trackerId) {
        // Only country code, phone number and device id are checked. Verification code, referral
        // code, password, account object and tracker id go into the bundle as given, even when
        // null.
        ZippiLog.w("RegisterManager::activateCode");

        if (TextUtils.isEmpty(countryCode)) {
            throw new IllegalArgumentException("Country code cannot be null or empty.");
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            throw new IllegalArgumentException("Phone number cannot be null or empty.");
        }

        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Device id cannot be null or empty.");
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_ACTIVATE_CODE);

        // request data
        Bundle bundle = new Bundle();

        // The country code is stored under the same national-code key that registerWithSms uses
        // for its national code.
        bundle.putString("key_national_code", countryCode);
        bundle.putString("key_phone_number", phoneNumber);
        bundle.putString("key_device_id", deviceId);
        bundle.putString("key_verification_code", verificationCode);
        bundle.putString("key_referral_code", referralCode);
        bundle.putString("key_encrypted_password", encryptedPassword);
        bundle.putParcelable("key_account_object", accountObject);
        bundle.putBoolean("KEY_IS_SKIP_ADD_REFERRAL", isSkipAddReferral);
        // The enum is sent as its name string. A null type throws NullPointerException here, after
        // all the checks above have passed.
        bundle.putString("KEY_REGISTER_ACTIVATE_TYPE", type.name());
        bundle.putString("key_tracker_id", trackerId);

        sendRequest(request, bundle, true);
        // The request has already been sent, but callers always receive null and so get no handle
        // to it.
        return null;
    }

    /**
     * Request logout from server
     * 
     * @param isShowAlert true if need to show alert after finish request
     * @return AppRequest
     */
    public AppRequest requestLogoutServer(boolean isShowAlert) {
        ZippiLog.w("RegisterManager::logoutServer");
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_LOGOUT_SERVER);

        // request data
        Bundle bundle = new Bundle();
        // The only payload is the alert flag, stored under the lower-case key isshowalert.
        bundle.putBoolean("isshowalert", isShowAlert);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Request logout from client
     */
    public AppRequest requestLogoutClient() {
        // An empty bundle is sent. handleRequest routes this type to RegisterHandler.syncSettings,
        // not to a logout method.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_LOGOUT_CLIENT);
        // request data
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Request get account profile from server, by account id or else by
     * country code and phone number
     * 
     * @param context unused
     * @return always null
     */
    public AppRequest requestCurrentAccountProfile(Context context) {
        // The context argument is never read. All inputs come from the SaveData singleton.
        ZippiLog.w("RegisterManager::getCurrentAccountProfile");

        String acId = SaveData.getInstance().getAccountId();
        String nationalCode = SaveData.getInstance().getCountryCode();
        if (nationalCode != null && nationalCode.contains("+")) {
            // substring(1) drops the first character, whichever it is, so a stored code of +84
            // becomes 84.
            nationalCode = nationalCode.substring(1);
        }
        String phone = SaveData.getInstance().getPhoneNumber();
        String accountId = acId;
        // 0: by account id, 1: by phone number
        int valueType = 0;
        // When no account id is stored, the phone number is prefixed with the country code
        // instead. For example, country +84 and phone 912345678 give 84912345678 with value type
        // 1. If either the phone or the country code is empty, nothing is sent and null is
        // returned.
        if (TextUtils.isEmpty(acId)) {
            accountId = phone;
            valueType = 1;
            if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(nationalCode)) {
                return null;
            }
            accountId = nationalCode + accountId;
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_PROFILE);

        // request data
        Bundle bundle = new Bundle();

        bundle.putString("key_account_id", accountId);
        bundle.putInt("key_value_type_get_account", valueType);

        sendRequest(request, bundle, true);

        // This path has sent a request yet also returns null, so the result cannot tell a caller
        // whether anything went out.
        return null;

    }

    /**
     * Request update server information
     * 
     * @param accountObject of the account
     * @return AppRequest
     */
    public AppRequest updateProfile(AccountObject accountObject) {
        // By default, true is passed as the sendRequest flag and the avatar is treated as not
        // Base64.
        return updateProfile(accountObject, true);
    }

    /**
     * @param accountObject of the account
     * @param isUploadImage passed on with the request
     * @return AppRequest
     */
    public AppRequest updateProfile(AccountObject accountObject, boolean isUploadImage)
    {
        return updateProfile(accountObject, isUploadImage, false);
    }

    /**
     * @param accountObject of the account
     * @param isUploadImage passed on with the request
     * @param isBase64Avatar true if the avatar data is Base64
     * @return AppRequest
     */
    public AppRequest updateProfile(AccountObject accountObject, boolean isUploadImage, boolean isBase64Avatar) {
        ZippiLog.w("RegisterManager::updateProfile");

        // Only the account object is checked. Its language is then overwritten with
        // Utils.getLanguage(), which changes the caller's object in place before it is sent.
        if (accountObject == null) {
            throw new IllegalArgumentException("Account object cannot be null or empty.");
        }

        accountObject.setLanguage(Utils.getLanguage());

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_UPDATE_PROFILE);

        // request data
        Bundle bundle = new Bundle();

        bundle.putParcelable("key_account_object", accountObject);
        bundle.putBoolean("KEY_BASE64_AVATAR", isBase64Avatar);

        // isUploadImage is not put in the bundle. It goes straight through as the third
        // sendRequest argument.
        sendRequest(request, bundle, isUploadImage);

        return request;
    }

    /**
     * Request get account info by phone from server
     * 
     * @param accountId account id
     * @return AppRequest
     */
    public AppRequest requestAccountInfoByPhone(String accountId) {

        // The account id is not checked and may be sent null or empty.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_PHONE);

        // request data
        Bundle bundle = new Bundle();

        bundle.putString("key_account_id", accountId);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Request list all country code from server
     * 
     * @param cacheLoading passed on with the request
     * @return AppRequest
     */
    public AppRequest requestCountryList(boolean cacheLoading) {
        // cacheLoading becomes the sendRequest flag. The bundle stays empty.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_LIST_COUNTRY_AVAILABLE);

        // request data
        Bundle bundle = new Bundle();

        // request action
        sendRequest(request, bundle, cacheLoading);
        return request;
    }

    /**
     * Request list all country code from server
     * 
     * @return AppRequest
     */
    public AppRequest requestCountries() {
        // Same as requestCountryList(true).
        return requestCountryList(true);
    }

    /**
     * Request add referral code to server
     * 
     * @param referralCode get from input
     * @param accountId of user
     * @return AppRequest
     */
    public AppRequest addReferralCode(String referralCode, String accountId) {
        // Neither the referral code nor the account id is checked before sending.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_ADD_REFERRAL_CODE);

        // request data
        Bundle bundle = new Bundle();

        bundle.putString("key_referral_code", referralCode);
        bundle.putString("key_account_id", accountId);

        sendRequest(request, bundle, true);

        return request;
    }
    /**
     * Request list get device login vodi web
     * 
     * @return AppRequest
     */
    public AppRequest requestDeviceLogin() {
        // An empty bundle is sent. handleRequest sends this type to
        // RegisterHandler.getVodiWebLogin.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_GET_DEVICE_LOGIN);

        // request data
        Bundle bundle = new Bundle();

        // request action
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestVodiWebVerifyToken(String token) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_VERIFY_TOKEN);

        // request data
        Bundle bundle = new Bundle();
        // The token is stored under its own upper-case key. It is not checked for null or empty.
        bundle.putString("KEY_VODI_TOKEN_WEB", token);
        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest requestWebLogout() {
        // handleRequest maps this type to RegisterHandler.logout, a different handler from both
        // requestLogoutServer and requestLogoutClient.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_LOGOUT);

        // request data
        Bundle bundle = new Bundle();

        // request action
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Request server to get current account data
     * 
     * @return AppRequest
     */
    public AppRequest requestAccountInfo() {
        ZippiLog.w("RegisterManager::getAccountInfo");

        // This type and the V2 and Ian account-info types all reach RegisterHandler.loadAccounts.
        // Only V2 and Ian are then reported through the EventBus in handleResult, so this one's
        // result goes to the listeners.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
        return request;
    }

    /** Request server to get current account data */
    public AppRequest requestAccountInfoV2() {
        ZippiLog.w("RegisterManager::getAccountInfoV2");

        // Its result bypasses the listeners: handleResult sends it to the EventBus as
        // NOTIFY_ACCOUNT_INFO_V2 when that type is positive.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_V2);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestAccountInfoIan(String vodiToken) {
        // The log message is the same as in requestAccountInfo. Only the token payload and the
        // request type differ.
        ZippiLog.w("RegisterManager::getAccountInfo");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_IAN);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Request server to get current account data by GCM
     * 
     * @return AppRequest
     */
    public AppRequest requestAccountInfoByGcm() {
        ZippiLog.w("RegisterManager::getAccountInfoByGCM");
        // handleRequest sends this type to loadAccountsFallback rather than loadAccounts.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
        return request;
    }

    /** Request config all information from server */
    public AppRequest requestConfigAll() {
        ZippiLog.w("RegisterManager::getConfigAll");
        // An empty bundle is sent, and the result reaches the listeners through handleResult.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_CONFIG_ALL);
        Bundle bundle = new Bundle();

        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest sendKochavaTracker(String kochavaId){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_SEND_KOCHAVA_TRACKER);
        Bundle bundle = new Bundle();
        // The identifier goes under the same tracker-id key that activateCode uses.
        bundle.putString("key_tracker_id", kochavaId);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Request update owner feeligo package
     */
    public void updateOwnerPackage(){
        // A shortcut that always passes true as the sendRequest flag.
        updateFeeligoOwnerPackage(true);
    }

    /** Request update owner feeligo package */
    public void updateFeeligoOwnerPackage(boolean isHaveToSendRequest) {
        ZippiLog.w("ContactManager::updateFeeligoOwnerPackage");
        // This method returns void, unlike the other request methods, so callers get no handle.
        // The flag goes straight to sendRequest, and the bundle is empty.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_FEELIGO_OWNER_PACKAGE);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, isHaveToSendRequest);
    }

    /**
     * Request all promotion ranking
     */
    public AppRequest requestPromotionRanking(boolean isOfferwallContest) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_PROMOTION_RANKING);

        // request data
        Bundle bundle = new Bundle();

        // The flag travels inside the bundle. handleRequest serves this type with
        // RegisterHandler.getProductAdvertising.
        bundle.putBoolean("isOfferwallContest", isOfferwallContest);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Request update user key for Bitcoin wallet by list bitcoin wallet Id
     *
     *  @param walletListId list bitcoin wallet Id
     */
    public AppRequest updateBitcoinWalletList(String walletListId) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_REGISTER,
                AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_BITCOIN_WALLET_LIST);

        Bundle bundle = new Bundle();

        // The whole wallet id list is sent as one string, unchecked.
        bundle.putString("key_bitcoin_wallet_list_id", walletListId);

        sendRequest(request, bundle, true);

        return request;
    }

    @Override
    public void handleRequest(AppRequest req, Bundle data) {
        // A null request is ignored. Every other request is forwarded with its bundle to one
        // method of the RegisterHandler singleton, obtained for the application instance.
        if (req == null) {
            return;
        }
        // Types with no case here fall to default and do nothing.
        switch (req.requestType) {
            case REQ_REGISTER_WITH_SMS:
                RegisterHandler.getInstance(ZippieApplication.instance).requestVerificationCode(req, data);
                break;
            case REQ_REGISTER_ACTIVATE_CODE:
                RegisterHandler.getInstance(ZippieApplication.instance).signIn(req, data);
                break;
            case REQ_REGISTER_LOGOUT_SERVER:
                RegisterHandler.getInstance(ZippieApplication.instance).logoutServer(req, data);
                break;
            // The client logout type is handled by syncSettings.
            case REQ_REGISTER_LOGOUT_CLIENT:
                RegisterHandler.getInstance(ZippieApplication.instance).syncSettings(req, data);
                break;
            case REQ_REGISTER_GET_ACCOUNT_PROFILE:
                RegisterHandler.getInstance(ZippieApplication.instance).getAccountByType(req, data);
                break;
            case REQ_REGISTER_UPDATE_PROFILE:
                RegisterHandler.getInstance(ZippieApplication.instance).updateProfile(req, data);
                break;
            case REQ_REGISTER_GET_ACCOUNT_INFO_BY_PHONE:
                RegisterHandler.getInstance(ZippieApplication.instance).getAccountInfo(req, data);
                break;
            case REQ_REGISTER_GET_LIST_COUNTRY_AVAILABLE:
                RegisterHandler.getInstance(ZippieApplication.instance).getCountryList(req, data);
                break;
            case REQ_VODI_WEB_GET_DEVICE_LOGIN:
                RegisterHandler.getInstance(ZippieApplication.instance).getVodiWebLogin(req, data);
                break;
            case REQ_VODI_WEB_VERIFY_TOKEN:
                RegisterHandler.getInstance(ZippieApplication.instance).verifyTokenVodiWeb(req, data);
                break;
            case REQ_VODI_WEB_LOGOUT:
                RegisterHandler.getInstance(ZippieApplication.instance).logout(req, data);
                break;
            // Three account-info types share loadAccounts. They only diverge later, in how
            // handleResult reports them.
            case REQ_REGISTER_GET_ACCOUNT_INFO_IAN:
            case REQ_REGISTER_GET_ACCOUNT_INFO_V2:
            case REQ_REGISTER_GET_ACCOUNT_INFO:
                RegisterHandler.getInstance(ZippieApplication.instance).loadAccounts(req, data);
                break;
            case REQ_REGISTER_ADD_REFERRAL_CODE:
                RegisterHandler.getInstance(ZippieApplication.instance).addReferralCode(req, data);
                break;
            case REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM:
                RegisterHandler.getInstance(ZippieApplication.instance).loadAccountsFallback(req, data);
                break;
            case REQ_REGISTER_GET_CONFIG_ALL:
                RegisterHandler.getInstance(ZippieApplication.instance).getConfigAll(req, data);
                break;
            case REQ_SEND_KOCHAVA_TRACKER:
                RegisterHandler.getInstance(ZippieApplication.instance).sendKochavaTracker(req, data);
                break;
            case REQ_REGISTER_GET_PROMOTION_RANKING:
                RegisterHandler.getInstance(ZippieApplication.instance).getProductAdvertising(req, data);
                break;
            case REQ_UPDATE_BITCOIN_WALLET_LIST:
                RegisterHandler.getInstance(ZippieApplication.instance).updateBitcoinWalletList(req, data);
                break;
            default:
                break;
        }
    }

    /**
     * Handle the response when dispatch finishes
     * 
     * @param requestId sent request id
     * @param bundleData response
     */
    @Override
    public void handleResult(int requestId, Bundle bundleData) {
        synchronized (this) {
            // The request is taken out of the pending registry before anything else. If the
            // registry returns null for this id, the check below drops the result.
            AppRequest req = SdkRegistry.getInstance().removePendingRequest(requestId);
            int notifyType = 0;
            // A result with no matching request, no bundle or no status entry is dropped, and
            // nobody is told.
            if (req == null || bundleData == null || bundleData.getSerializable("status") == null) {
                return;
            }
            // The status is written onto the request before anyone is notified, so both EventBus
            // receivers and listeners can read it from req.
            req.status = (AppRequest.REQUEST_STATUS) bundleData.getSerializable("status");
            // Only the V2 and Ian account-info results choose an EventBus type. Every other result
            // leaves notifyType at 0.
            if (req.requestType != null) {
                switch (req.requestType) {
                    case REQ_REGISTER_GET_ACCOUNT_INFO_V2:
                        notifyType = EventBus.NOTIFY_ACCOUNT_INFO_V2;
                        break;
                    case REQ_REGISTER_GET_ACCOUNT_INFO_IAN:
                        notifyType = EventBus.NOTIFY_ACCOUNT_INFO_IAN;
                        break;
                    default:
                        break;
                }
            }
            // When a positive type was chosen, the result goes only to the EventBus together with
            // the request id, and the listeners are skipped. For example, a V2 account-info result
            // never reaches onRegisterRequestFinished.
            if (notifyType > 0) {
                EventBus.getInstance().dispatch(notifyType, bundleData, req.id);
                return;
            }

            // Only STATUS_FAILED and STATUS_FINISHED notify anyone; any other status is ignored.
            // Listeners run while this manager's lock is held. Because the lock is reentrant, a
            // listener may add or remove listeners from inside the callback, so the loops below
            // iterate over a copy of the set.
            switch (req.status) {
                // A failed request calls onRegisterRequestFailed on each non-null listener with
                // the raw response bundle.
                case STATUS_FAILED:
                    switch (req.requestType) {
                        default:
                            break;
                    }

                    if (listeners != null) {
                        for (IRegisterListener listener : new HashSet<IRegisterListener>(listeners)) {
                            if (listener != null) {
                                listener.onRegisterRequestFailed(req, bundleData);
                            }
                        }
                    }
                    break;
                // A finished request calls onRegisterRequestFinished on each non-null listener
                // with the raw response bundle.
                case STATUS_FINISHED:
                    switch (req.requestType) {
                        default:
                            break;
                    }

                    if (listeners != null) {
                        for (IRegisterListener listener : new HashSet<IRegisterListener>(listeners)) {
                            if (listener != null) {
                                listener.onRegisterRequestFinished(req, bundleData);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /** Add activity listeners */
    public void addListener(IRegisterListener listener) {
        // Rebuilds the set if the public field was set to null. Null listeners, and listeners
        // already present by equals, are ignored, so each listener is held at most once.
        synchronized (this) {
            if (listeners == null) {
                listeners = new HashSet<IRegisterListener>();
            }

            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Notify to ui layer to update view
     */
    private void notifyListeners(IRegisterListener.IRegisterListenerType type, HashMap<String, Object> data) {
        // Runs under the manager's lock and walks the live set, calling onRegisterNotifyListener
        // on each non-null entry with the given type and map.
        synchronized (this) {
            if (listeners == null) {
                return;
            }

            if (listeners != null) {
                for (IRegisterListener listener : listeners) {
                    if (listener != null) {
                        listener.onRegisterNotifyListener(type, data);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Drops every listener and unregisters the adapter. Listeners added afterwards still get
        // handleResult callbacks, but nothing here registers the adapter again, so dispatcher
        // notifications stop.
        synchronized (this) {

            if (listeners != null) {
                listeners.clear();
            }

            EventDispatcher.getInstance().removeListener(mainListener);
        }
    }
}
