/*
 * Sets MessageDetailFragment's status toolbar from a status code on the thread that runs it: 0
 * shows the online text, -1 and any other value each call a different setter with an empty title.
 */
package app.ui;

import io.miltec.vodi.R;

/**
 * Runnable for updating the online status toolbar in MessageDetailFragment.
 */
public class OnlineStatusRunnable implements Runnable {

    public final MessageDetailFragment fragment;
    public final Long statusCode;

    public OnlineStatusRunnable(MessageDetailFragment fragment, Long statusCode) {
        this.fragment = fragment;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        // The runnable may run after the fragment is detached, so it does nothing when the
        // fragment is not added.
        if (!fragment.isAdded()) {
            return;
        }

        // statusCode is unboxed for these comparisons, so it must not be null.
        if (statusCode == 0) {
            MessageDetailFragment.setStatusToolbar2(fragment, fragment.getResources().getString(R.string.common_online_str), 0, true);
        } else if (statusCode == -1) {
            MessageDetailFragment.setStatusToolbarWithFlag(fragment, "", 0, false);
        } else {
            MessageDetailFragment.setStatusToolbarTitle(fragment, "", 0, false);
        }
    }
}
