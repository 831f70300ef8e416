/*
 * Sets up the contact sync account and routes sync requests. The static createSyncAccount adds the
 * account supplied by GenericAccountService to the system AccountManager. Only when that account
 * is newly added is it marked syncable for the contacts authority. The request methods pack their
 * arguments into a Bundle and send them with the sync content type and false as the sendRequest
 * flag. handleRequest then forwards each of the two sync types to the ContactSyncController
 * singleton.
 */
package app.request;

import app.request.handler.ContactSyncController;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.services.sync.GenericAccountService;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;

/**
 * Handle sync requests
 */
public class SyncManager extends RequestDispatcher {
	/**
	 * The content authority for which a newly created sync account is made syncable.
	 */
	public static final String contactsAuthority = "com.android.contacts";

	public static final String freeCallMimeType = "vnd.android.cursor.item/io.miltec.vodi.free_call";
	public static final String freeMessageMimeType = "vnd.android.cursor.item/io.miltec.vodi.free_message";
	public static final String vodiOutMimeType = "vnd.android.cursor.item/io.miltec.vodi.vodi_out";

    public static final String syncContactListAction = "ACTION_SYNC_CONTACT_LIST";
    public static final String syncAllAction = "ACTION_SYNC_ALL";

	/**
	 * Create a new dummy account for the sync adapter
	 * 
	 * @return true if the account was created
	 */
	public static boolean createSyncAccount() {
		boolean accountCreated = false;
        final Account account = GenericAccountService.getAccount();

        // A null account from the service skips all account work, and the method reports false.
        if (null != account) {
            // Get an instance of the Account Manager
            final AccountManager accountManager = (AccountManager) ZippieApplication.instance.getSystemService(Context.ACCOUNT_SERVICE);
            // Add the account and account type, no password or user data
            if (accountManager.addAccountExplicitly(account, null, null)) {
                // A value of 1 marks the account as syncable for the contacts authority.
                ContentResolver.setIsSyncable(account, contactsAuthority, 1);
                accountCreated = true;
            }
        }

        ZippiLog.w("SyncManager::CreateSyncAccount: " + accountCreated);
		return accountCreated;
	}

    /** Use to delete account */
    public static void removeSyncAccount(Account account){
        // A null account is ignored. The removal runs with no callback or handler, so its outcome
        // is not reported here.
        if (account != null){
            AccountManager accountManager = (AccountManager) ZippieApplication.instance.getSystemService(Context.ACCOUNT_SERVICE);
            accountManager.removeAccount(account, null, null);
        }
    }

    private void handleResponse(int requestId, Bundle bundleData) {
    }

	/**
	 * Handle incoming request messages
	 * 
	 * @param req request
	 * @param data request data
	 */
	@Override
	public void handleRequest(AppRequest req, Bundle data) {
		// Null requests are ignored, and types other than the two sync types fall to default and
		// do nothing.
		if (req == null) {
			return;
		}
        switch (req.requestType) {
            case REQ_SYNC_ALL:
                ContactSyncController.getInstance(ZippieApplication.instance).onContinueSync(req, data);
                break;
            case REQ_SYNC_CONTACTLIST:
                ContactSyncController.getInstance(ZippieApplication.instance).onContactListRequest(req, data);
                break;
            default:
                break;
        }
	}

	@Override
	public void handleResult(int requestId, Bundle bundleData) {
	}

	@Override
	public void onStart() {
	}

    /** Request sync all contact list */
    public AppRequest requestSyncAll(boolean countinueSync) {

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_SYNC,
                AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_ALL);
        // request data
        Bundle bundle = new Bundle();
        // The continue flag is the only payload. The request goes out with false as the
        // sendRequest flag.
        bundle.putBoolean("KEY_SYNC_CONTACT_COUNTINUE", countinueSync);

        sendRequest(request, bundle, false);

        return request;
    }

    /** Request sync part of contact list */
    public AppRequest requestSyncContacts(ArrayList<ContactObject> contactObject) {

        // This uses the same REQ_SYNC_ALL type as requestSyncAll, so handleRequest hands it to
        // onContinueSync, with the contact list in the bundle.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_SYNC,
                AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_ALL);
        // request data
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_LIST_CONTACT_OBJECT", contactObject);

        sendRequest(request, bundle, false);

        return request;
    }
}
