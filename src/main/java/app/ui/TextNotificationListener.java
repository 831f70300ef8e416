/*
 * Passes an intro code from the firstId notification to the eGift main fragment. A non-empty
 * string first argument opens the intro popup at once if the fragment is active, or is stored on
 * the fragment otherwise. Other ids, missing arguments and non-string first arguments are ignored.
 */
package app.ui;

import app.notify.NotificationCenter2;
import app.util.FragmentUtils;

import android.text.TextUtils;

public class TextNotificationListener implements NotificationCenter2.Observer {
  public final EgiftMainFragment owner;

  public TextNotificationListener(EgiftMainFragment owner) {
    this.owner = owner;
  }

  @Override
  public void didReceivedNotification(int id, Object... args) {
    if (id == NotificationCenter2.firstId && args != null && args.length > 0 && args[0] instanceof String) {
      final String intro = (String) args[0];
      if (!TextUtils.isEmpty(intro)) {
        if (FragmentUtils.isFragmentActive(owner)) {
          EgiftMainFragment.showIntroPopupFor(owner, intro);
        } else {
          EgiftMainFragment.setIntroCode(owner, intro);
        }
      }
    }
  }
}
