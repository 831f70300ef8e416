/*
 * Network observer tied to one contact tabs fragment: when a stateFour change reports a connection
 * while that fragment is selected, it asks the request layer to check in the contact page.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class CheckinNetworkListener implements NetworkStateCenter.NetworkObserver {
    public final ContactTabsFragment fragment;

    public CheckinNetworkListener(ContactTabsFragment contactListFragment2) {
        this.fragment = contactListFragment2;
    }

    @Override
    public void onNetworkStateChanged(int typeConnection, boolean isConnected) {
        if (typeConnection == NetworkStateCenter.stateFour && isConnected && ContactTabsFragment.isSelected(this.fragment)) {
            // The stored last contact check-in time is passed along with the page type.
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CONTACT, SaveData.getInstance().getLastTimeCheckinPageContact());
        }
    }
}
