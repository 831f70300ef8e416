/*
 * Handles requests about push registration, contact invites, connectivity and incoming push
 * notifications, and reports each outcome through sendResult from BaseController. Its state lives
 * in the SaveData singleton: account id, points, premium balance, registration id and chat
 * credentials. Points notifications either sync account data from the server or add the pushed
 * amount locally, and then queue the message for display. registerGcm waits for the network,
 * fetches a Firebase token and pushes it to the account profile. It sleeps and retries on the
 * calling thread, so it can block for a long time.
 */
package app.request.handler;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.parcel.ErrorMessage;
import app.api.SdkRegistry;
import app.file.upload.AccountLookup;
import app.calllog.db.ContactDataStore;
import app.request.TaskExecutor;
import app.util.NotificationQueue;
import app.util.PhoneNumberFormatter;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountCreaditObject;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.AccountCreditType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.firebase.iid.FirebaseInstanceId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushNotificationHandler extends BaseController {

    public static final String TAG = "ka";

    /**
     * The instance is created lazily on the first getInstance call and reused after that. The
     * application passed to later calls is ignored.
     */
    public static PushNotificationHandler instance;

    public static PushNotificationHandler getInstance(ZippieApplication app) {
        if (instance == null) {
            instance = new PushNotificationHandler(app);
        }
        return instance;
    }

    public PushNotificationHandler(ZippieApplication app) {
        super(app);
    }


    /**
     * registerGcm(0) runs synchronously, so the FINISHED result is sent only after registration
     * succeeds or gives up. That can take minutes or hours of retries.
     */
    public void handleCreateGcm(AppRequest ar, Bundle message) {
        ZippiLog.d("handlerCreateGCM smack");
        registerGcm(0);
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, ar, message);
    }

    public void handleEmptyPush(AppRequest ar, Bundle message) {
        if (message == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, ar, message);
        }
    }

    /**
     * Only a null bundle produces a result. The other paths finish without calling sendResult.
     */
    public void handleInviteContacts(AppRequest ar, Bundle bundle) {
        if (bundle == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, ar, bundle);
        } else {
            String message = bundle.getString("message");
            String phone = bundle.getString("phone");
            String availablePhoneNumber = bundle.getString("availablePhoneNumber");
            // Without a main phone nothing happens, even when extra numbers are given.
            if (!TextUtils.isEmpty(phone)) {
                // The list returned for the main phone (or a new list when it has none) also
                // gathers the matches for every extra number.
                List<ContactObject> contacts = ContactDataStore.getInstance().getContactsByPhone(phone);
                if (!TextUtils.isEmpty(availablePhoneNumber)) {
                    List<String> availablePhones = new ArrayList<>();
                    // Extra numbers are separated by semicolons. For example, "111;222" gives two
                    // lookups. A value with no semicolon is looked up as one number.
                    if (availablePhoneNumber.contains(";")) {
                        availablePhones.addAll(Arrays.asList(availablePhoneNumber.split(";")));
                    } else {
                        availablePhones.add(availablePhoneNumber);
                    }
                    if (!availablePhones.isEmpty()) {
                        for (int i = 0; i < availablePhones.size(); i++) {
                            List<ContactObject> contactObjects = ContactDataStore.getInstance().getContactsByPhone(availablePhones.get(i));
                            if (contactObjects != null && !contactObjects.isEmpty()) {
                                if (contacts == null) {
                                    contacts = new ArrayList<>();
                                }
                                contacts.addAll(contactObjects);
                            }
                        }
                    }
                }
                // Each matched contact has its stored details deleted and a status row inserted,
                // keyed by its id. The whole list and the push message are then handed to
                // ContactListTask on the executor. A contact that matches several numbers appears
                // once per match.
                if (contacts != null && contacts.size() > 0) {
                    for (ContactObject c : contacts) {
                        ContactDataStore.getInstance().deleteDetailsByContactId(String.valueOf(c.getId()));
                        ContactDataStore.getInstance().insertContactStatus(c.getId());
                    }
                    TaskExecutor.getInstance().submit(new ContactListTask(this, contacts, message));
                }
            }
        }
    }

    public void handleConnectivity(AppRequest ar, Bundle message) {
        checkConnectivity();
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, ar, message);

    }

    /**
     * Only the four listed notification type codes are processed. Any other type, a null bundle or
     * an empty message is ignored without a result.
     */
    public void handlePushNotification(AppRequest ar, Bundle bundle) {
        if (bundle != null) {
            NotificationType type = (NotificationType) bundle.getSerializable("PUSH_NOTIFICATION_HANDLE_PUSH_TYPE_KEY");
            if (type.getTypeCode() == NotificationType.IAN_NOTIFICATION_CODE_111.getTypeCode()
                    || type.getTypeCode() == NotificationType.IAN_NOTIFICATION_CODE_112.getTypeCode()
                    || type.getTypeCode() == NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode()
                    || type.getTypeCode() == NotificationType.IAN_NOTIFICATION_CODE_121.getTypeCode()) {

                String message = bundle.getString("PUSH_NOTIFICATION_HANDLE_MESSAGE_KEY");
                boolean isSenderId = bundle.getBoolean("PUSH_SENDER_ID");
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                // Sync account points and premium balance from the server
                if (isSenderId) {
                    // Results from the account lookup come first, followed by the premium balance
                    // lookup. The balance is fetched only when the account lookup returned items
                    // and its first one is not an ErrorMessage.
                    List<Object> listResult = new ArrayList<>();
                    List<Object> accountResult = AccountLookup.getAccountById(SaveData.getInstance().getAccountId());
                    if (accountResult != null && accountResult.size() > 0) {
                        if(!(accountResult.get(0) instanceof ErrorMessage)) {
                            for (Object item : accountResult) {
                                listResult.add(item);
                            }
                            // When the balance lookup fails or is empty, listResult holds only the
                            // account items. A single account item then falls to the final else
                            // and reports failure.
                            List<Object> premiumBalances = AccountLookup.getPremiumBalance(SaveData.getInstance().getAccountId());
                            if (premiumBalances != null && premiumBalances.size() > 0) {
                                if(!(premiumBalances.get(0) instanceof ErrorMessage)) {
                                    for (Object item : premiumBalances) {
                                        listResult.add(item);
                                    }
                                }
                            }
                        }
                    }

                    // Both branches here report FAILED and clear the sync flag. A list with
                    // exactly one item also fails, in the last else.
                    if (listResult.size() == 0 || (listResult.size() > 0 && listResult.get(0) instanceof ErrorMessage)) {
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, ar, bundle);
                        SaveData.getInstance().setGetSyncAccount(false);
                    } else if (listResult.size() >= 2) {
                        // The code expects index 0 to be the AccountObject and index 1 the premium
                        // balance. That holds when the account lookup returned one item. If there
                        // were more account items, index 1 is not a BigDecimal and the instanceof
                        // check skips the balance update.
                        if (listResult.get(0) instanceof AccountObject) {
                            AccountObject accountObject = (AccountObject) listResult.get(0);
                            if (accountObject != null) {
                                if (accountObject.getCredits() != null && accountObject.getCredits().size() > 0) {
                                    // Each POINT credit with a balance overwrites the stored
                                    // points, so the last such credit in the list is the one kept.
                                    for (AccountCreaditObject creaditObject : accountObject.getCredits()) {
                                        if (creaditObject != null) {
                                            if (creaditObject.getType().equals(AccountCreditType.POINT) && creaditObject.getBalance() != null) {
                                                SaveData.getInstance().setYourPoint(creaditObject.getBalance().toString());
                                            }
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(accountObject.getStatusLevel())) {
                                    // The status-change flag is raised only when the server level
                                    // differs from the stored one. An empty server level leaves
                                    // both unchanged.
                                    if (!accountObject.getStatusLevel().equals(SaveData.getInstance().getAccountLevel())) {
                                        SaveData.getInstance().setAccountLevel(accountObject.getStatusLevel());
                                        SaveData.getInstance().setAccountStatusChange(true);
                                    }
                                }
                            }
                        }

                        // The balance is stored in BigDecimal.toString form, for example "12.50".
                        if (listResult.get(1) instanceof BigDecimal) {
                            BigDecimal premiumBalance = (BigDecimal) listResult.get(1);
                            if (premiumBalance != null) {
                                SaveData.getInstance().setPremiumCallBalance(premiumBalance.toString());
                            }
                        }
                        SaveData.getInstance().setGetSyncAccount(true);
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, ar, bundle);
                    } else {
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, ar, bundle);
                        SaveData.getInstance().setGetSyncAccount(false);
                    }
                    // The message is queued whether the sync succeeded or failed.
                    NotificationQueue.getInstance().push(message, type, null);
                } else {
                    // Here the message carries a point amount added to the stored total. For
                    // example, stored "120" plus message "30" stores "150". A non-numeric stored
                    // value or message makes the BigDecimal constructor throw
                    // NumberFormatException before anything is saved.
                    BigDecimal pointLy = new BigDecimal(SaveData.getInstance().getYourPoint());
                    BigDecimal messageAdd = new BigDecimal(message);
                    BigDecimal result = pointLy.add(messageAdd);
                    SaveData.getInstance().setYourPoint(result.toString());
                    // The earn counter goes up by one for each locally applied points push.
                    int countPoint = SaveData.getInstance().getCountPointEarn() + 1;
                    SaveData.getInstance().setCountPointEarn(countPoint);
                    NotificationQueue.getInstance().push(message, type, null);
                }
            }
        }
    }

    /**
     * count is the number of token fetch failures so far. handleCreateGcm passes 0, and each
     * failed retry calls this method again with count + 1.
     */
    public void registerGcm(int count) {
        // Wait for the network, giving up after 10 attempts.
        int countRegisterGcm = 0;
        // While offline it sleeps 2 seconds per check and returns after the tenth sleep, roughly
        // 20 seconds. In that case no token is fetched and the count parameter plays no part.
        while (!Utils.isNetworkAvailable(ZippieApplication.instance) && countRegisterGcm <= 10) {
            countRegisterGcm++;
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (countRegisterGcm == 10) {
                return;
            }
        }

        String regId = "";
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            ZippiLog.d("Refreshed token: " + refreshedToken);
            regId = refreshedToken;
        } catch (Exception ioe) {
            ZippiLog.d("GCM Register Eror: " + ioe.getMessage());

            // Retry at most 60 times
            if (count < 60) {

                // Retry after 10 secs, after 30 minutes once 20 attempts have failed
                try {
                    // Retries 0 through 19 wait 10,000 ms, and from count 20 on they wait 30 * 60
                    // * 1000 = 1,800,000 ms. With retries allowed while count < 60, at most 61
                    // fetches are made before giving up.
                    long timeSleep = 1 * 10 * 1000;
                    if (count >= 20) {
                        timeSleep = 30 * 60 * 1000;
                    }
                    Thread.sleep(timeSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each retry recurses with a deeper stack rather than looping, and the network
                // wait repeats on every attempt.
                registerGcm(count + 1);
            }
            return;
        }

        ZippiLog.d("PushNotificationHandler::registerGCM  iRegId: " + regId);
        // Without a token, the app and Android version codes are left unchanged.
        if (!TextUtils.isEmpty(regId)) {
            SaveData.getInstance().setAppVersionCode(Utils.getVersionCode(application.getApplicationContext()));
            SaveData.getInstance().setAndroidVersion(Build.VERSION.SDK_INT);
        }

        // The token is saved and sent to the server only when an account id exists. Otherwise it
        // is fetched and logged but not stored as the registration id.
        if (!TextUtils.isEmpty(regId) && !TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
            SaveData.getInstance().setRegistrationId(regId);

            AccountObject account = new AccountObject();
            account.setId(SaveData.getInstance().getAccountId());
            account.setLanguage(Utils.getLanguageCode());
            account.setAndroidRegistrationId(regId);
            account.setLanguage(Utils.getLanguageCode());
            // The profile update carries the account id, language code and new token.
            // AccountSyncCallback is then submitted, and its call returns null.
            SdkRegistry.getInstance().getNetwork().updateProfile(account, false, false);
            TaskExecutor.getInstance().submit(new AccountSyncCallback(this));
            // When chat is enabled, the session is logged out and back in with the stored user id
            // and password. The login identity is the country code joined to the phone number and
            // normalized.
            if (ChatService.getInstance(application).isEnabled()) {
                SdkRegistry.getInstance().getLogin().logout();
                String username = SaveData.getInstance().getRCSUserId();
                String identity = PhoneNumberFormatter.getInstance().normalize((SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                String accessKey = SaveData.getInstance().getRCSUserPassword();

                SdkRegistry.getInstance().getLogin().login(
                        username,
                        identity,
                        accessKey,
                        false);
            }
        }
    }

    public void checkConnectivity() {
        Utils.isNetworkAvailable(ZippieApplication.instance);
    }
}
