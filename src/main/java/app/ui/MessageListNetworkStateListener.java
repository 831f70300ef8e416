/*
 * Network observer for the message list that acts only when the reported state is stateTwo and the
 * list fragment is selected; it then requests a chat page checkin if the network is available and
 * posts an adapter refresh to the UI thread.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class MessageListNetworkStateListener implements NetworkStateCenter.NetworkObserver {

    public final MessageListFragment owner;

    public MessageListNetworkStateListener(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkStateChanged(int state, boolean available) {
        if (state == NetworkStateCenter.stateTwo) {
            if (MessageListFragment.isSelected(owner)) {
                if (available) {
                    /** Checkin page when online **/
                    SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CHAT, SaveData.getInstance().getLastTimeCheckinPageChat());
                }

                // Runs whether or not the network is available, so the list redraws on losing the
                // network too.
                owner.runOnUIThread(new AdapterRefreshTask(this));
            }
        }
    }
}
