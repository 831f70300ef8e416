/*
 * Reacts to contact notifications for a ContactListFragment, reading and changing its state only
 * through ContactListFragment's static accessors: the auto-sync flag, several reload flags, a
 * cancel-notify flag and request maps keyed by request id. Plain events either request the premium
 * contact list, reload now, or only set a reload flag when the fragment is not active. API replies
 * are handled only for a request id found in the fragment's request map, and the id is removed
 * before the event is processed. EVENT_ID_12 refills the held contacts in place and refreshes the
 * empty state, search filter and child pages.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.sdk.AppRequest;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ContactListCallback implements UiNotificationCenter.UiObserver {
    public final ContactListFragment owner;

    public ContactListCallback(ContactListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int eventId, Bundle data) {
        if (eventId == UiNotificationCenter.EVENT_ID_1) {
            if (FragmentUtils.isFragmentActive(owner)) {

                ContactListFragment.setAutoSyncContact(owner, false);

                owner.hideSearchIfEmpty();

                // Asks the SDK settings for the premium contact list; a non-null request is stored
                // under its id so that a reply carrying that id can pass the request-id check in
                // didReceivedNotificationAPI.
                AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                if (request != null) {
                    ContactListFragment.getRequestMapForCall(owner).put(request.id, request);
                }
            } else {
                // An inactive fragment only records that its UI needs reloading; nothing is
                // requested here.
                ContactListFragment.setReloadUiForEmpty(owner, true);
            }
        } else if (eventId == UiNotificationCenter.EVENT_ID_2) {
            // The reload flag is set even when the fragment is inactive, so it stays set when no
            // reload runs below.
            ContactListFragment.setReloadUi(owner, true);

            ContactListFragment.setAutoSyncContact(owner, false);

            if (FragmentUtils.isFragmentActive(owner)) {
                ContactListFragment.reloadContactsStatic(owner);
            }
        } else if (eventId == UiNotificationCenter.EVENT_ID_3) {
            // One-shot suppression: when the EVENT_ID_11 branch has set cancel-notify, this event
            // clears the flag and is otherwise ignored, so exactly one EVENT_ID_3 is skipped.
            if (ContactListFragment.isCancelNotify(owner)) {
                ContactListFragment.setCancelNotify(owner, false);
                return;
            }

            ContactListFragment.setAutoSyncContact(owner, false);

            ContactListFragment.setReloadUiForSync(owner, true);

            if (FragmentUtils.isFragmentActive(owner)) {
                ContactListFragment.reloadContactsStatic(owner);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
        // Only positive request ids registered with the fragment are handled; for any other id the
        // whole event, including EVENT_ID_11 and EVENT_ID_12, is ignored.
        if (requestId > 0 && ContactListFragment.getRequestMap(owner) != null && ContactListFragment.getRequestMapForFragment(owner).get(requestId) != null) {
            ContactListFragment.getRequestMapForUi(owner).remove(requestId);

            if (eventId == UiNotificationCenter.EVENT_ID_10) {
                if (data != null && data.containsKey("result")) {
                    boolean result = data.getBoolean("result");
                    // On success this repeats the EVENT_ID_1 handling: when active, request the
                    // premium list and store it by id; otherwise only mark the list for reload.
                    if (result) {
                        if (FragmentUtils.isFragmentActive(owner)) {
                            ContactListFragment.setAutoSyncContact(owner, false);

                            owner.hideSearchIfEmpty();

                            AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                            if (request != null) {
                                ContactListFragment.getRequestMapForSync(owner).put(request.id, request);
                            }
                        } else {
                            ContactListFragment.setReloadUiForList(owner, true);
                        }
                    } else {
                        // Failure path: the contacts already held are pushed to the child in
                        // contactlist_main_all. That child is expected to be a
                        // VodiOutContactPageFragment.
                        ContactListFragment.setAutoSyncContact(owner, false);

                        owner.hideSearchIfEmpty();

                        FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(owner);

                        if (ContactListFragment.getLayoutViewForSync(owner) != null) {
                            View mainAll = ContactListFragment.getLayoutViewForSearch(owner).findViewById(R.id.contactlist_main_all);

                            if (mainAll != null) {
                                // The page fragment is looked up by the same container id as the
                                // view checked above; if none is found the contacts are not
                                // pushed.
                                android.app.Fragment mainAllFragment = fm.findFragmentById(R.id.contactlist_main_all);

                                if (mainAllFragment != null) {
                                    ((VodiOutContactPageFragment) mainAllFragment).setContacts(ContactListFragment.getContacts(owner));
                                }
                            }
                        }

                        if (FragmentUtils.isFragmentActive(owner)) {
                            owner.runOnUIThread(new AnimateShowRunnable(this));
                        }
                    }
                }
            } else if (eventId == UiNotificationCenter.EVENT_ID_12) {
                // Defaults to an empty list when CONTACTS is absent, though getParcelableArrayList
                // may still return null, which the addAll below checks for.
                ArrayList list = new ArrayList<>();
                if (data.containsKey("CONTACTS")) {
                    list = data.getParcelableArrayList("CONTACTS");
                }

                String forMode = "";
                if (data.containsKey("GET_CONTACTS_MODE")) {
                    forMode = data.getString("GET_CONTACTS_MODE");
                }

                if (forMode != null && forMode.equals("GET_CONTACT_PREMIUM")) {
                    // The held list is locked and cleared in place rather than replaced, so code
                    // holding the same list object sees the new contents.
                    synchronized (ContactListFragment.getContacts(owner)) {
                        if (ContactListFragment.getContacts(owner) != null) {
                            ContactListFragment.getContacts(owner).clear();
                        } else {
                            ContactListFragment.setContacts(owner, new ArrayList());
                        }

                        if (list != null) {
                            ContactListFragment.getContacts(owner).addAll(list);
                        }
                    }

                    // Example: a reply with three contacts calls updateEmptyStateStatic(owner,
                    // false, true); an empty or null list calls it with (true, false).
                    if (ContactListFragment.getContacts(owner) != null && ContactListFragment.getContacts(owner).size() > 0) {
                        ContactListFragment.updateEmptyStateStatic(owner, false, true);
                        // refresh the search
                        if (!ContactListFragment.getSearchToolbar(owner).getText().toString().trim().isEmpty()) {
                            // The untrimmed query is passed to the filter; the trim only decides
                            // whether a filter is reapplied, so a query of only spaces reapplies
                            // nothing.
                            owner.filterContacts(ContactListFragment.getSearchToolbarForList(owner).getText().toString());
                        }
                    } else {
                        ContactListFragment.updateEmptyStateStatic(owner, true, false);
                    }

                    ContactListFragment.refreshFragmentDataStatic(owner);

                    ContactListFragment.updateNoDataVisible(owner, false);
                    ContactListFragment.setReloadUiForUi(owner, false);
                }

                // Search visibility is updated for every EVENT_ID_12 reply, premium or not, but
                // only when the host activity is a VodiOutProductActivity.
                if (owner.mBaseActivity != null && owner.mBaseActivity instanceof VodiOutProductActivity) {
                    owner.updateSearchVisibility();
                }
            } else if (eventId == UiNotificationCenter.EVENT_ID_11) {
                // The flag is set before EVENT_ID_3 is posted, so when that event reaches this
                // observer its branch consumes the flag and returns instead of reloading a second
                // time after the reload below.
                ContactListFragment.setCancelNotify(owner, true);

                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);

                ContactListFragment.setAutoSyncContact(owner, false);

                ContactListFragment.setReloadUiForSearch(owner, true);

                if (FragmentUtils.isFragmentActive(owner)) {
                    ContactListFragment.reloadContactsStatic(owner);
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return ContactListFragment.getUiHandler(owner);
    }
}
