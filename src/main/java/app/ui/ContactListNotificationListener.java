package app.ui;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListNotificationListener implements UiNotificationCenter.UiObserver {
    public final ContactListFragment2 fragment;

    public ContactListNotificationListener(ContactListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Bundle args) {
        if (id == UiNotificationCenter.CONTACT_SYNC_COMPLETED) {
            if (FragmentUtils.isFragmentActive(fragment)) {
                ContactListFragment2.setAutoSyncContact(fragment, false);
                fragment.enableSearchButton();
                AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                if (req != null)
                    ContactListFragment2.getRequestMap(fragment).put(req.id, req);
            } else {
                ContactListFragment2.setReloadUI(fragment, true);
            }
        } else if (id == UiNotificationCenter.CONTACT_SYNC_STOPPED) {
            ContactListFragment2.setReloadUI(fragment, true);
            ContactListFragment2.setAutoSyncContact(fragment, false);
            if (FragmentUtils.isFragmentActive(fragment))
                ContactListFragment2.loadContactsOf(fragment);
        } else if (id == UiNotificationCenter.CONTACTS_CHANGED) {
            if (ContactListFragment2.isCancelNotify(fragment))
                ContactListFragment2.setCancelNotify(fragment, false);
            else {
                ContactListFragment2.setAutoSyncContact(fragment, false);
                ContactListFragment2.setReloadUI(fragment, true);
                if (FragmentUtils.isFragmentActive(fragment))
                    ContactListFragment2.loadContactsOf(fragment);
            }
        } else if (id == UiNotificationCenter.CONTACTS_PRELOADED) {
            if (FragmentUtils.isFragmentActive(fragment)) {
                ContactListFragment2.setAutoSyncContact(fragment, false);
                fragment.enableSearchButton();
                AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                if (req != null)
                    ContactListFragment2.getRequestMap(fragment).put(req.id, req);
            } else {
                ContactListFragment2.setReloadUI(fragment, true);
            }
        } else if (id == UiNotificationCenter.WISHLIST_CONTACTS_CHANGED) {
            if (ContactListFragment2.isCancelNotify(fragment))
                ContactListFragment2.setCancelNotify(fragment, false);
            else {
                ContactListFragment2.setAutoSyncContact(fragment, false);
                ContactListFragment2.setReloadUI(fragment, true);
                if (FragmentUtils.isFragmentActive(fragment))
                    ContactListFragment2.loadContactsOf(fragment);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestid) {
        if (requestid <= 0 || ContactListFragment2.getPendingRequests(fragment) == null || ContactListFragment2.getRequestMap(fragment).get(requestid) == null)
            return;

        //remove request
        ContactListFragment2.getRequestMap(fragment).remove(requestid);
        if (id == UiNotificationCenter.SYNC_CONTACTS) {
            //sync contacts
            if (args != null && args.containsKey("result")) {
                boolean isSuccess = args.getBoolean("result");

                if (isSuccess) {
                    //sync contact successfully.
                    if (FragmentUtils.isFragmentActive(fragment)) {
                        ContactListFragment2.setAutoSyncContact(fragment, false);
                        fragment.enableSearchButton();
                        AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                        if (req != null)
                            ContactListFragment2.getRequestMap(fragment).put(req.id, req);
                    } else {
                        ContactListFragment2.setReloadUI(fragment, true);
                    }
                    ContactListFragment2.setCancelNotify(fragment, true);
                    if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST))
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.WISHLIST_CONTACTS_CHANGED, null);
                } else {
                    //sync contact fail.
                    ContactListFragment2.setAutoSyncContact(fragment, false);
                    fragment.enableSearchButton();
                    FragmentManager f = FragmentUtils.getChildFragmentManagerCompat(fragment);
                    if (ContactListFragment2.getLayoutView(fragment).findViewById(R.id.contactlist_main_zippie) != null) {
                        Fragment innerFragment = f.findFragmentById(R.id.contactlist_main_zippie);
                        if (innerFragment != null) {
                            //refresh zippie fragment
                            ArrayList<ContactObject> lZippieContacts = ContactListFragment2.getZippieContacts(fragment);
                            ((ContactListFragment3) innerFragment).setContacts(lZippieContacts, ContactListFragment2.getSelectedIds(fragment));
                        }
                    }
                    if (ContactListFragment2.getLayoutView(fragment).findViewById(R.id.contactlist_main_all) != null) {
                        Fragment innerFragment = f.findFragmentById(R.id.contactlist_main_all);
                        if (innerFragment != null) {
                            //refresh ALL CONTACT
                            ArrayList<ContactObject> lContacts = ContactListFragment2.getAllContacts(fragment);
                            ((ContactListFragment4) innerFragment).updateContacts(lContacts, ContactListFragment2.getSelectedIds(fragment));
                        }
                    }
                    if (FragmentUtils.isFragmentActive(fragment))
                        fragment.runOnUIThread(new ShowAnimationTask(this));
                }
            }
        } else if (id == UiNotificationCenter.GET_CONTACTS) {
            ContactListFragment2.setSelectedIds(fragment, ContactDataStore.getInstance().getWishListContactIds());

            List<ContactObject> contactList = new ArrayList<>();
            String getType = "";
            if (args.containsKey("CONTACTS"))
                contactList = args.getParcelableArrayList("CONTACTS");
            if (args.containsKey("GET_CONTACTS_MODE"))
                getType = args.getString("GET_CONTACTS_MODE");
            if (getType != null && getType.equals("GET_CONTACT_PREMIUM")) {
                if (ContactListFragment2.getAllContacts(fragment) != null)
                    ContactListFragment2.getAllContacts(fragment).clear();
                else
                    ContactListFragment2.setAllContacts(fragment, new ArrayList<>());
                if (contactList != null)
                    ContactListFragment2.getAllContacts(fragment).addAll(contactList);
                if (ContactListFragment2.getZippieContacts(fragment) != null)
                    ContactListFragment2.getZippieContacts(fragment).clear();
                else
                    ContactListFragment2.setZippieContacts(fragment, new ArrayList<>());
                if (contactList != null) {
                    for (int i = 0; i < contactList.size(); i++) {
                        ContactObject item = contactList.get(i);
                        if (item != null && item.isZippieContact())
                            ContactListFragment2.getZippieContacts(fragment).add(item);
                    }
                }

                //update empty state message
                if (ContactListFragment2.getAllContacts(fragment) != null && ContactListFragment2.getAllContacts(fragment).size() > 0) {
                    ContactListFragment2.checkAccountStateOf(fragment, false);
                    ContactListFragment2.updateEmptyStateOf(fragment, false, true);
                    AppCompatEditText searchWidget = ContactListFragment2.getSearchToolbarOf(fragment);
                    if (searchWidget != null && !searchWidget.getText().toString().trim().isEmpty())
                        fragment.searchContacts(searchWidget.getText().toString(), true);
                } else {
                    ContactListFragment2.checkAccountStateOf(fragment, true);
                    ContactListFragment2.updateEmptyStateOf(fragment, true, false);
                }

                ContactListFragment2.updateAllFragmentOf(fragment);
                ContactListFragment2.updateZippieFragmentOf(fragment);

                ContactListFragment2.updateLoadingStateOf(fragment, false);
                ContactListFragment2.setReloadUI(fragment, false);
                if (ContactListFragment2.getZippieContacts(fragment) != null && ContactListFragment2.getZippieContacts(fragment).size() == 0) {
                    fragment.setContactTab("GET_CONTACT_ALL");
                    ContactListFragment2.loadCurrentTabContactsOf(fragment);
                } else
                    ContactListFragment2.loadCurrentTabContactsOf(fragment);

                if (ContactListFragment2.isPendingLoad(fragment) && ContactListFragment2.getZippieContacts(fragment) != null && ContactListFragment2.getZippieContacts(fragment).size() > 0)
                    fragment.switchTab("GET_CONTACT_ZIPPI", false);
                ContactListFragment2.setPendingLoad(fragment, false);
            }

            if (fragment.mBaseActivity != null &&
                    fragment.mBaseActivity instanceof HomeActivity) {
                if (((HomeActivity) fragment.mBaseActivity).getSelectedTab() == null) {
                    ZippiLog.eAndToast("ContactListMainFragment::didReceivedNotificationAPI ((HomeActivity) mBaseActivity).getSelectedTab() == null " +
                            MemoryUtil.getCallerLocation());
                } else if (((HomeActivity) fragment.mBaseActivity).getSelectedTab().equals(Tab.CONTACTS)) {
                    fragment.updateSearchButtonVisibility();
                }
            }

            if (ContactListFragment2.isShowSearch(fragment) && FragmentUtils.isFragmentActive(fragment)) {
                fragment.runOnUIThread(new ShowAnimationRunnable2(this));
            }
        } else if (id == UiNotificationCenter.WISHLIST_CREATED) {
            ContactListFragment2.setCancelNotify(fragment, true);
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACTS_CHANGED, null);

            ContactListFragment2.setAutoSyncContact(fragment, false);
            ContactListFragment2.setReloadUI(fragment, true);
            if (FragmentUtils.isFragmentActive(fragment))
                ContactListFragment2.loadContactsOf(fragment);
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return ContactListFragment2.getUIHandlerOf(fragment);
    }
}
