package app.ui.adapter;

import app.ui.callback.PermissionCallback;

/**
 * Only the no-argument grant starts the call; the other callbacks do nothing.
 */
public class ContactCallPermissionListener implements PermissionCallback {
    public final ContactPhoneActivity screen;

    public ContactCallPermissionListener(ContactPhoneActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // The call needs a live, non-finishing screen and a contact with at least one phone
        // number. The first number in the list is used.
        if (ContactPhoneActivity.getActivity(screen) != null
                && !ContactPhoneActivity.getActivity(screen).isFinishing() && ContactPhoneActivity.getContact(screen) != null && ContactPhoneActivity.getContact(screen).getListPhone().size() > 0) {
            ContactPhoneActivity.sendEventVia(screen, ContactPhoneActivity.getContact(screen).getListPhone().get(0), ContactPhoneActivity.getContact(screen).getRcsUserid(), ContactPhoneActivity.getContact(screen).getWS(), false);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onPermissionGranted(String... permission) {

    }
}
