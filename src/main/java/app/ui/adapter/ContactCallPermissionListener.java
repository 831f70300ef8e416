/*
 * Permission callback that, once permission is granted, sends an event through
 * SeenReactionsAdapter to the first phone number of that adapter's current contact. The rationale,
 * denied and varargs granted callbacks do nothing.
 */
package app.ui.adapter;

import app.ui.callback.PermissionCallback;

public class ContactCallPermissionListener implements PermissionCallback {
    public final SeenReactionsAdapter screen;

    public ContactCallPermissionListener(SeenReactionsAdapter screen) {
        this.screen = screen;
    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // Nothing is sent when the activity is gone or finishing, or when the contact is missing
        // or has no phone numbers.
        if (SeenReactionsAdapter.getActivity(screen) != null
                && !SeenReactionsAdapter.getActivity(screen).isFinishing() && SeenReactionsAdapter.getContact(screen) != null && SeenReactionsAdapter.getContact(screen).getListPhone().size() > 0) {
            SeenReactionsAdapter.sendEventVia(screen, SeenReactionsAdapter.getContact(screen).getListPhone().get(0), SeenReactionsAdapter.getContact(screen).getRcsUserid(), SeenReactionsAdapter.getContact(screen).getWS(), false);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onPermissionGranted(String... permission) {

    }
}
