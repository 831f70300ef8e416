/*
 * Mirrors the app's stored contacts into the device contacts provider as raw contacts under the
 * app's sync account, tagging each raw contact's SYNC1 column with the app's contact ID. The
 * public and message entry points first pass hasContactAccount, then call either syncAllContacts
 * (every stored contact) or pushContacts (a supplied list). pushContacts builds one provider batch
 * per contact: a raw contact insert, a name row and custom data rows from addCallDataRows. After
 * applying it, the new raw contact is tied to another raw contact through linkAggregation. All
 * provider work goes through the shared contentResolver, and getInstance keeps a single static
 * controller.
 */
package app.request.handler;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import app.calllog.db.ContactDataStore;
import app.contacts.sync.ContactRepository;
import app.request.SyncManager;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.services.sync.GenericAccountService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncController extends BaseController {

	public static final String TAG = "SyncController";
	public final ContentResolver contentResolver;
	/**
	 * Set by getInstance on its first call and returned on every later call.
	 */
	public static ContactSyncController instance;

	public ContactSyncController(ZippieApplication application) {
		super(application);

		// Taken once from the application's base context and used for every query, delete and
		// batch in this class.
		contentResolver = application.getBaseContext().getContentResolver();
	}

	/**
	 * The application argument only matters on the first call; later calls return the existing
	 * instance whatever is passed.
	 */
	public static ContactSyncController getInstance(ZippieApplication application) {
		if (instance == null) {
			instance = new ContactSyncController(application);
		}

		return instance;
	}

	/**
	 * Runs a forced full sync, which first deletes every raw contact under the sync account and
	 * then re-inserts them.
	 */
	private void handleSyncAll(Message msg) {
		if (!hasContactAccount()) {
			return;
		}

		syncAllContacts(true);
	}

	/**
	 * With isForced true, each listed contact's existing raw contact with the same SYNC1 is
	 * deleted and rebuilt. A missing list reaches pushContacts as null, which then returns true
	 * without writing.
	 */
	public void onContactListRequest(AppRequest request, Bundle args) {
		if (!hasContactAccount()) {
			return;
		}

		ArrayList<ContactObject> contacts = args.getParcelableArrayList("KEY_LIST_CONTACT_OBJECT");

		pushContacts(contacts, true);
	}

	/**
	 * Same path as onContactListRequest, but the contact list comes from the Message's data
	 * bundle.
	 */
	private void handleSyncContacts(Message msg) {
		if (!hasContactAccount()) {
			return;
		}

		Bundle data = msg.getData();
		ArrayList<ContactObject> contacts = data.getParcelableArrayList("KEY_LIST_CONTACT_OBJECT");
		pushContacts(contacts, true);
	}

	/**
	 * Returns the _ID of the first raw contact in the sync account whose SYNC1 equals syncId. It
	 * returns -1 when there is no account, no matching row or any exception; the cursor is closed
	 * in finally on every path.
	 */
	private int findRawContactIdBySyncId(String syncId) {
		Cursor c = null;
		try {
			Account account = GenericAccountService.getAccount();
			if (account == null) {
				return -1;
			}

			Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build();

			String[] projection = new String[] { RawContacts._ID };
			String[] selectionArgs = new String[] { syncId };
			String selectionClause = RawContacts.SYNC1 + "=?";

			// The account name and type query parameters limit the match to this app's raw
			// contacts. A null cursor throws on moveToFirst, is caught, and yields -1.
			c = contentResolver.query(ContactRepository.getInstance().appendSyncAdapterFlag(rawContactUri, true), projection, selectionClause, selectionArgs, null);
			if (c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(RawContacts._ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return -1;
	}

	/**
	 * Only REQ_SYNC_ALL and REQ_SYNC_CONTACTLIST are handled; other request types and a missing
	 * "apprequest" parcel do nothing.
	 */
	private void dispatchRequest(Message message) {
		Bundle data = message.getData();
		AppRequest request = data.getParcelable("apprequest");
		if (request == null)
			return;
		switch (request.requestType) {
			case REQ_SYNC_ALL:
				onContinueSync(request, data);
				break;
			case REQ_SYNC_CONTACTLIST:
				onContactListRequest(request, data);
				break;
		}
	}

	/**
	 * The flag is inverted: KEY_SYNC_CONTACT_COUNTINUE true gives a non-forced sync that only adds
	 * missing contacts. A bundle without the flag reads false and forces a full rebuild. A null
	 * bundle leaves isContinued false, so that case is non-forced.
	 */
	public void onContinueSync(AppRequest request, Bundle data) {
		if (!hasContactAccount()) {
			return;
		}

		boolean isContinued = false;
		if (data != null) {
			isContinued = !data.getBoolean("KEY_SYNC_CONTACT_COUNTINUE");
		}

		syncAllContacts(isContinued);
	}

	/**
	 * Returns true only when the sync account object exists, the contact-sync init flag is set and
	 * AccountManager holds at least one account of that type. If AccountManager has none, it tries
	 * to recreate the account and runs a forced sync itself, but still returns false so the caller
	 * does nothing further.
	 */
	private boolean hasContactAccount() {
		Account account = GenericAccountService.getAccount();
		if (account == null) {
			return false;
		}

		boolean initSync = SaveData.getInstance().isSynsContactInit();
		if (!initSync) {
			return false;
		}

		AccountManager accountManager = AccountManager.get(ZippieApplication.instance);
		Account[] accounts = accountManager.getAccountsByType(account.type);

		if (accounts == null || accounts.length == 0) {
			// The sync account is missing: recreate it and run a full sync
			boolean isCreated = SyncManager.createSyncAccount();
			if (isCreated) {
				syncAllContacts(true);
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * A forced run wipes the account's raw contacts first, so the following non-forced push
	 * re-inserts everything. The "synced to native" flag is set true only when pushContacts
	 * reports full success. An empty or null contact list leaves provider rows and the flag
	 * untouched.
	 */
	private void syncAllContacts(boolean isForced) {
		ZippiLog.d("SyncController::syncContactAll begin");

		Account account = GenericAccountService.getAccount();
		if (account != null) {
			List<ContactObject> contactList = ContactDataStore.getInstance().getContactsWithNormalizedPhones();
			if (contactList != null && contactList.size() > 0) {
				if (isForced) {
					Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build();
					try {
						// With no selection, this deletes every raw contact matched by the account
						// filter. The flag is cleared in case the re-push that follows does not
						// complete.
						contentResolver.delete(ContactRepository.getInstance().appendSyncAdapterFlag(rawContactUri, true), null, null);
						SaveData.getInstance().setSyncContactVodiToNative(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// isForced is false here because forced mode has already deleted the rows. Each
				// contact therefore only needs a skip check, not a second delete.
				boolean allSuccess = pushContacts(contactList, false);
				if (allSuccess) {
					SaveData.getInstance().setSyncContactVodiToNative(true);
				}
			}
		}

		ZippiLog.d("SyncController::syncContactAll end");
	}

	/**
	 * Returns false if the thread is interrupted or any exception escapes, and true otherwise,
	 * including for a null account or a null or empty list. Batches already applied for earlier
	 * contacts stay in the provider when a later contact fails.
	 */
	private boolean pushContacts(List<ContactObject> contactList, boolean isForced) {
		Cursor c = null;
		Account account = null;

		try {
			account = GenericAccountService.getAccount();
			if (account == null || contactList == null)
				return true;

			if (contactList.size() <= 0)
				return true;

			// Tracks contact IDs seen in this call, so duplicate entries in contactList are pushed
			// once; contacts with a null or empty ID are skipped.
			List<String> addedIds = new ArrayList<String>();

			for (ContactObject contact : contactList) {
				// Thread.interrupted clears the interrupt flag as it reads it. The flag is checked
				// per contact, per phone number and before each applyBatch.
				if (Thread.interrupted()) {
					return false;
				}

				if (contact == null || android.text.TextUtils.isEmpty(contact.getContactID())) {
					continue;
				}

				if (addedIds.contains(contact.getContactID())) {
					continue;
				}

				addedIds.add(contact.getContactID());

				Uri rawContactUri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name).appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build();

				// Forced mode removes any existing raw contact for this ID before rebuilding it.
				// Non-forced mode skips the contact entirely when one already exists.
				if (isForced) {
					contentResolver.delete(ContactRepository.getInstance().appendSyncAdapterFlag(rawContactUri, true), RawContacts.SYNC1 + " = ?", new String[] { contact.getContactID() });
				} else {
					String selectionClause = RawContacts.SYNC1 + " = ?";
					String[] selectionArgs = { contact.getContactID() };
					c = contentResolver.query(ContactRepository.getInstance().appendSyncAdapterFlag(rawContactUri, true), null, selectionClause, selectionArgs, null);

					// Already synced: skip this contact
					if (c != null && c.moveToFirst()) {
						c.close();
						c = null;
						continue;
					}

					if (c != null) {
						c.close();
						c = null;
					}
				}

				List<String> phoneNumberList = ContactRepository.getInstance().getPhoneNumbers(application, contact.getContactID());

				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				// Operation 0 is the raw contact insert; every data row added later uses a back
				// reference to index 0 to obtain the new RAW_CONTACT_ID.
				ops.add(ContentProviderOperation
						.newInsert(ContactRepository.getInstance().appendSyncAdapterFlag(ContactsContract.RawContacts.CONTENT_URI, true))
						.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
						.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
						.withValue(ContactsContract.RawContacts.SYNC1, contact.getContactID())
						.withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT).build());
				// The display name row uses only the contact's first name.
				ops.add(ContentProviderOperation
						.newInsert(ContactRepository.getInstance().appendSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true)).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getFirstName()).build());

				// beforeSize is 2, counting the raw contact and name rows. The batch is applied
				// only if at least one phone produced data rows, so a contact with no matching
				// details gets no raw contact at all. Example: one phone whose detail has an RCS
				// user ID adds 3 rows, making 5 operations, and the batch is applied.
				int beforeSize = ops.size();
				if (phoneNumberList != null && phoneNumberList.size() > 0) {
					List<String> vodis = new ArrayList<String>();
					for (String phone : phoneNumberList) {
						if (Thread.interrupted())
							return false;

						String phoneNormalize = PhoneNumberFormatter.getInstance().normalize(phone);
						// Details are looked up by contact.getId() rather than getContactID(),
						// together with the normalized number; only the first detail returned is
						// used.
						List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByContactIdAndRawPhone(String.valueOf(contact.getId()), phoneNormalize);
						if (details == null || details.size() <= 0)
							continue;

						ContactInfoDetail detail = details.get(0);
						// De-duplicates on the detail's phone number, so two raw numbers that
						// resolve to the same detail produce one set of data rows.
						if (vodis.contains(detail.getPhoneNumber()))
							continue;

						vodis.add(detail.getPhoneNumber());

						if (!TextUtils.isEmpty(detail.getPhoneNumber())) {
							addCallDataRows(ops, phoneNormalize, detail.getPhoneNumber(), detail.getPhoneNumber(), detail.getRCSUserId(), detail.getVM(), detail.getIM(), detail.getWS());
						}
					}
				}

				int afterSize = ops.size();
				if (afterSize > beforeSize) {
					if (Thread.interrupted()) {
						return false;
					}

					contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);

					// rawContactId is looked up by matching the provider's CONTACT_ID column
					// against the app contact ID; userId is the newly inserted raw contact, found
					// by SYNC1. Either can be -1 if its lookup finds nothing, and it is still
					// passed on.
					int rawContactId = findRawContactIdByContactId(contact.getContactID());
					int userId = findRawContactIdBySyncId(contact.getContactID());
					linkAggregation(userId, rawContactId);
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
			// Any exception ends the whole push with false; remaining contacts in the list are not
			// processed.
			return false;
		} finally {
			// Closes a cursor left open when an exception is thrown between the query and its
			// explicit close.
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	// Joins the two raw contacts into one aggregated contact
	public void linkAggregation(int userId1, int userId2) {
		// Writes a TYPE_KEEP_TOGETHER aggregation exception for the pair; failures are only
		// printed, and callers are not told.
		try {
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			operationList.add(ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
					.withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
					.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, userId1)
					.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, userId2)
					.build());

			contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Searches all raw contacts, without the account filter, for one whose CONTACT_ID equals id.
	 * It returns the first _ID, or -1 when nothing matches or an exception occurs.
	 */
	private int findRawContactIdByContactId(String id) {
		Cursor c = null;

		try {
			String[] projection = new String[] { RawContacts._ID };
			String selectionClause = RawContacts.CONTACT_ID + "=?";
			String[] selectionArgs = new String[] { id };
			c = contentResolver.query(RawContacts.CONTENT_URI, projection, selectionClause, selectionArgs, null);

			if (c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(RawContacts._ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return -1;
	}

	/**
	 * Adds one row when RCSUserName is empty and three rows otherwise (free call, free message and
	 * vodi_out). Phone.TYPE holds a number string, and data4 to data7 carry the user name and the
	 * VM, IM and WS values. Example: phoneNumber "123" gives the label "Vodi Out Call (+123)".
	 */
	private void addCallDataRows(ArrayList<ContentProviderOperation> ops, String phoneNumberNormalized, String phoneNumber, String RCSPhoneNumber, String RCSUserName, String VM, String IM, String WS) {

		if (!TextUtils.isEmpty(RCSUserName)) {
			ops.add(ContentProviderOperation.newInsert(ContactRepository.getInstance().appendSyncAdapterFlag(Data.CONTENT_URI, true))
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, "vnd.android.cursor.item/io.miltec.vodi.free_call")
					.withValue(Phone.NUMBER, phoneNumberNormalized)
					.withValue(Phone.TYPE, RCSPhoneNumber)
					.withValue(Phone.LABEL, "Free Call (+" + RCSPhoneNumber + ")")
					.withValue("data4", RCSUserName)
					.withValue("data5", VM)
					.withValue("data6", IM)
					.withValue("data7", WS).build());

			ops.add(ContentProviderOperation.newInsert(ContactRepository.getInstance().appendSyncAdapterFlag(Data.CONTENT_URI, true))
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, "vnd.android.cursor.item/io.miltec.vodi.free_message")
					.withValue(Phone.NUMBER, phoneNumberNormalized)
					.withValue(Phone.TYPE, RCSPhoneNumber)
					.withValue(Phone.LABEL, "Free Message (+" + RCSPhoneNumber + ")")
					.withValue("data4", RCSUserName)
					.withValue("data5", VM)
					.withValue("data6", IM)
					.withValue("data7", WS).build());
		}

		// The vodi_out row is always added; unlike the RCS rows, it stores empty strings in place
		// of null values.
		ops.add(ContentProviderOperation.newInsert(ContactRepository.getInstance().appendSyncAdapterFlag(Data.CONTENT_URI, true))
				.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, "vnd.android.cursor.item/io.miltec.vodi.vodi_out")
				.withValue(Phone.NUMBER, phoneNumberNormalized)
				.withValue(Phone.TYPE, phoneNumber)
				.withValue(Phone.LABEL, "Vodi Out Call (+" + phoneNumber + ")")
				.withValue("data4", RCSUserName == null ? "" : RCSUserName)
				.withValue("data5", VM == null ? "" : VM)
				.withValue("data6", IM == null ? "" : IM)
				.withValue("data7", WS == null ? "" : WS).build());
	}
}
