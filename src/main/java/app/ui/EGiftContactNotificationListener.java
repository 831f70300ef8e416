/*
 * Routes contact notifications and contact API responses into EGiftContactListFragment, holding
 * that fragment and reaching its state only through the fragment's static accessors. A plain
 * CONTACTS_CHANGED event either clears the fragment's loading flag or triggers a reload. A
 * GET_CONTACTS response is accepted only for a request id the fragment has recorded. It then
 * switches the screen between the contact list and the empty "no contacts" layout, and stores the
 * returned contact details.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Api Listener of {@link EGiftContactListFragment}
 *
 */
public class EGiftContactNotificationListener implements UiNotificationCenter.UiObserver
{
    public final EGiftContactListFragment contactFragment;
    
    public EGiftContactNotificationListener(EGiftContactListFragment contactFragment)
    {
        this.contactFragment = contactFragment;
    }
    
    @Override
    public void didReceivedNotification(int id, Bundle args)
    {
        // Only CONTACTS_CHANGED is handled here; every other id is ignored.
        if (id == UiNotificationCenter.CONTACTS_CHANGED)
        {
            // While the loading flag is set, the event only clears that flag and nothing is
            // reloaded. The first CONTACTS_CHANGED after loading starts therefore ends the loading
            // state, and later ones reload.
            if (EGiftContactListFragment.isLoading(contactFragment))
            {
                EGiftContactListFragment.setLoading(contactFragment, false);
            }
            else
            {
                
                // The reloaded flag is set and the dialog dismissed even when the fragment is not
                // active. Only the actual reload is skipped for an inactive fragment.
                EGiftContactListFragment.setUiReloaded(contactFragment, true);
                contactFragment.dismissLoadingDialog();
                if (FragmentUtils.isFragmentActive(contactFragment))
                {
                    EGiftContactListFragment.reloadContactsOf(contactFragment);
                }
            }
        }
        
    }
    
    @Override
    public void didReceivedNotificationAPI(final int id, Bundle args, final int requestId)
    {
        
        // Ids of zero or less, and a missing request map, end processing. Among the remaining ids,
        // one absent from the pending map returns at once, so responses to other screens' requests
        // are dropped.
        if (requestId > 0 && EGiftContactListFragment.getRequestMap(contactFragment) != null)
        {
            if (EGiftContactListFragment.getPendingRequestMap(contactFragment).get(requestId) != null)
            {
                EGiftContactListFragment.getDismissRequestMap(contactFragment).remove(Integer.valueOf(requestId));
            }
            else
            {
                return;
            }
            if (id == UiNotificationCenter.GET_CONTACTS)
            {
                // Both lists start empty, so a Bundle without the key leaves the empty list in
                // place. getParcelableArrayList can still return null, which the size checks below
                // treat as empty.
                ArrayList contacts = new ArrayList<>();
                if (args.containsKey("CONTACTS"))
                {
                    contacts = args.getParcelableArrayList("CONTACTS");
                }
                ArrayList iContactDetails = new ArrayList<>();
                if (args.containsKey("iContactDetail"))
                {
                    iContactDetails = args.getParcelableArrayList("iContactDetail");
                }
                // The list layout is shown only when at least one contact arrived and the fragment
                // still has an activity. A detached fragment falls through to the empty-state
                // branch.
                if (contacts != null && contacts.size() > 0 && contactFragment.getActivity() != null)
                {
                    EGiftContactListFragment.getMainLayoutView(contactFragment)
                        .findViewById(R.id.common_data_not_found_panel_id)
                        .setVisibility(View.GONE);
                    EGiftContactListFragment.getContactList(contactFragment).setVisibility(View.VISIBLE);
                    EGiftContactListFragment.getStepLayout(contactFragment).setVisibility(View.GONE);
                    EGiftContactListFragment.getEgiftListener(contactFragment).onUpdateHeaderIconDisplay(true);
                    EGiftContactListFragment.setContacts(contactFragment, contacts);
                    EGiftContactListFragment.setupMyPhoneLineOf(contactFragment);
                }
                else
                {
                    // Empty state: the not-found panel and the no-contact layout are shown, the
                    // not-found text is hidden, and the step layout replaces the list. The header
                    // icon is shown in both branches.
                    EGiftContactListFragment.getEgiftListener(contactFragment).onUpdateHeaderIconDisplay(true);
                    EGiftContactListFragment.getRootLayoutView(contactFragment)
                        .findViewById(R.id.common_data_not_found_panel_id)
                        .setVisibility(View.VISIBLE);
                    EGiftContactListFragment.getContentLayoutView(contactFragment)
                        .findViewById(R.id.common_no_contact_lay_id)
                        .setVisibility(View.VISIBLE);
                    EGiftContactListFragment.getFragmentLayoutView(contactFragment)
                        .findViewById(R.id.common_data_not_found_tv_id)
                        .setVisibility(View.GONE);
                    EGiftContactListFragment.getContactList(contactFragment).setVisibility(View.GONE);
                    EGiftContactListFragment.getStepLayout(contactFragment).setVisibility(View.VISIBLE);
                }
                // Contact details are applied independently of the contact list. They are stored,
                // then read back through the getter and passed to onContactsUpdatedOf, but only
                // when non-empty.
                if (iContactDetails != null && iContactDetails.size() > 0)
                {
                    EGiftContactListFragment.setContactDetails(contactFragment, iContactDetails);
                    EGiftContactListFragment.onContactsUpdatedOf(contactFragment,
                        EGiftContactListFragment.getContactDetails(contactFragment));
                }
                // Reached for every accepted GET_CONTACTS response, whichever layout was chosen.
                contactFragment.dismissLoadingDialog();
                
            }
        }
        
    }
    
    /**
     * Returns the fragment's own UI handler.
     */
    @Override
    public Handler getUIHandlerContactCenter()
    {
        return EGiftContactListFragment.getUiHandler(contactFragment);
    }
    
}
