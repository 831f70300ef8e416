/*
 * Defers starting an activity from a fragment. When run, it launches the intent only if the
 * fragment is still attached to an activity.
 */
package app.ui;

import android.content.Intent;

public class ActivityStartRunnable implements Runnable {

    public final RedeemTabsFragment fragment;
    public final Intent intent;

    public ActivityStartRunnable(RedeemTabsFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null)
            fragment.startActivity(intent);
    }
}
