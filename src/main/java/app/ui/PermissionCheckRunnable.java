/*
 * Refreshes the tab selection of the Giphy fragment held by the network listener, but only while
 * that fragment is still active.
 */
package app.ui;

import app.util.FragmentUtils;

public class PermissionCheckRunnable implements Runnable {

    public final GifphyNetworkListener owner;

    public PermissionCheckRunnable(GifphyNetworkListener owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        if (FragmentUtils.isFragmentActive(owner.fragment)) {

            GiphyManagerFragment.refreshTabSelection(owner.fragment);
        }
    }
}
