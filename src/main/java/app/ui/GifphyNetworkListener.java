/*
 * Reacts to network changes for a GiphyManagerFragment, but only when index equals
 * NetworkStateCenter.stateOne and isConnected is true. It then posts a PermissionCheckRunnable to
 * the UI thread and asks the SDK for a GIF page check-in, passing the last saved GIF check-in
 * time.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class GifphyNetworkListener implements NetworkStateCenter.NetworkObserver {
    public final GiphyManagerFragment fragment;

    public GifphyNetworkListener(GiphyManagerFragment giphyManagerFragment) {
        this.fragment = giphyManagerFragment;
    }

    @Override // app.notify.NetworkStateCenter.NetworkObserver
    public void onNetworkStateChanged(int index, boolean isConnected) {
        if (index == NetworkStateCenter.stateOne && isConnected) {
            // The UI runnable is skipped when the fragment has no activity, but the check-in
            // request still runs.
            if (this.fragment.getActivity() != null) {
                this.fragment.runOnUIThread(new PermissionCheckRunnable(this));
            }
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.GIF, SaveData.getInstance().getLastTimeCheckinPageGifphy());
        }
    }
}
