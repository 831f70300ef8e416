/*
 * Runnable for a KeypadFragment: it sets the fragment's zippie flag, stops the fragment from
 * observing contact changes and posts a contacts-refresh event. If the fragment is still active,
 * it then runs the fragment's filter again on the current dialed number.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;
import app.util.FragmentUtils;

public class SessionRefreshTask implements Runnable {
    public final KeypadFragment fragment;

    public SessionRefreshTask(KeypadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        KeypadFragment.setZippieFlag(this.fragment, true);
        ContactChangeNotifier.getInstance().removeObserver(this.fragment);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.REFRESH_CONTACTS_EVENT, null);
        // The filter runs only while the fragment is active; the flag, observer removal and event
        // happen in every case.
        if(FragmentUtils.isFragmentActive(this.fragment)) {
            this.fragment.getFilter().filter(KeypadFragment.getDialedNumber(this.fragment));
        }
    }
}
