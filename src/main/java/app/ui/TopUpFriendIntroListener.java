/*
 * Receives notifications for the contact option fragment and acts only on firstId carrying a
 * non-empty String as its first argument. If the fragment is active, the intro for that code is
 * shown at once; otherwise the code is kept in the fragment's pendingIntroCode.
 */
package app.ui;

import app.notify.NotificationCenter2;
import app.util.FragmentUtils;

import android.text.TextUtils;

public class TopUpFriendIntroListener implements NotificationCenter2.Observer {
    public final ContactOptionFragment host;

    public TopUpFriendIntroListener(ContactOptionFragment host) {
        this.host = host;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter2.firstId) {
            // Missing arguments, a non-String first argument or an empty code are dropped without
            // effect.
            if (args != null && args.length > 0) {
                if (args[0] instanceof String) {
                    String code = (String) args[0];
                    if (!TextUtils.isEmpty(code)) {
                        if (FragmentUtils.isFragmentActive(this.host)) {
                            ContactOptionFragment.showIntro(this.host, code);
                        } else {
                            // Only one code is kept, so a newer pending code replaces an older
                            // one.
                            this.host.pendingIntroCode = code;
                        }
                    }
                }
            }
        }
    }
}
