/*
 * Observer that delivers intro paths to the main fragment. It acts only on the first notification
 * id whose first argument is a non-empty String. If the fragment is active, the intro is shown at
 * once; otherwise the path is stored as pending on the fragment.
 */
package app.ui;

import app.notify.NotificationCenter2;
import app.util.FragmentUtils;

import android.text.TextUtils;

public class NotificationStringHandler implements NotificationCenter2.Observer {
    public final VodiOutMainFragment owner;
    public NotificationStringHandler(final VodiOutMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(final int id, final Object... args) {
        // A missing, empty or non-String first argument, or any other id, is ignored without
        // error.
        if (id == NotificationCenter2.firstId && args != null && args.length > 0 && args[0] instanceof String) {
            final String introPath = (String) args[0];

            if (!TextUtils.isEmpty(introPath)) {
                if (FragmentUtils.isFragmentActive(owner)) {
                    VodiOutMainFragment.showIntroOf(owner, introPath);
                } else {
                    VodiOutMainFragment.setPendingIntroPath(owner, introPath);
                }
            }
        }
    }
}
