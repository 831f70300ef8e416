/*
 * Reacts to firstId notifications whose first argument is a non-empty String. If the brand
 * fragment is active it shows that intro at once; otherwise it stores the value on the fragment
 * with setIntroUrl.
 */
package app.ui;

import app.notify.NotificationCenter2;
import app.util.FragmentUtils;

import android.text.TextUtils;

public class ProjectionNotificationListener implements NotificationCenter2.Observer {
  public final EGiftBrandFragment presenter;

  public ProjectionNotificationListener(EGiftBrandFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public void didReceivedNotification(int id, Object... args) {
    // Any other id, or a missing or non-String first argument, is ignored.
    if (id == NotificationCenter2.firstId
        && args != null && args.length > 0 && args[0] instanceof String) {
      String intro = (String) args[0];
      if (!TextUtils.isEmpty(intro)) {
        if (FragmentUtils.isFragmentActive(presenter)) {
          EGiftBrandFragment.showEgiftIntroFor(presenter, intro);
        } else {
          EGiftBrandFragment.setIntroUrl(presenter, intro);
        }
      }
    }
  }
}
