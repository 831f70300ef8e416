/*
 * Observer that reloads the seen results of its SeenReactionsFragment when
 * UiNotificationCenter.EVENT_ID_3 arrives. If the fragment is not active, it marks a reload as
 * needed instead. A pending-reload flag on the fragment absorbs one such event. Delivery goes
 * through the fragment's UI handler, and the API callback ignores everything.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

public class SeenReactionsNotificationListener implements UiNotificationCenter.UiObserver {
  public final SeenReactionsFragment fragment;

  public SeenReactionsNotificationListener(SeenReactionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void didReceivedNotification(int id, Bundle args) {
    if (id == UiNotificationCenter.EVENT_ID_3) {
      // The flag swallows exactly one event: the first notification after it is set only clears
      // it, and later ones reload or mark a reload again.
      if (SeenReactionsFragment.isReloadPending(fragment)) {
        SeenReactionsFragment.setReloadPending(fragment, false);
      } else {
        if (FragmentUtils.isFragmentActive(fragment)) {
          SeenReactionsFragment.reloadSeenResults(fragment);
        } else {
          SeenReactionsFragment.setNeedsReload(fragment, true);
        }
      }
    }
  }

  @Override public Handler getUIHandlerContactCenter() {
    return SeenReactionsFragment.getUIHandler(fragment);
  }

  @Override public void didReceivedNotificationAPI(int id, Bundle args, int messageId) {
    // Nothing to do
  }
}
