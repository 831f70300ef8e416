/*
 * Permission callback tied to a SeenReactionsAdapter that, once granted, sends an event through
 * the adapter's static sendEventVia using that adapter's current contact. Only the no-argument
 * onPermissionGranted acts; the three varargs callbacks do nothing.
 */
package app.ui.adapter;

import app.ui.callback.PermissionCallback;

public class ContactPermissionListener implements PermissionCallback {
    public final SeenReactionsAdapter owner;

    public ContactPermissionListener(SeenReactionsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        // Skips the send when the activity is missing or finishing, the contact is unset, or it
        // has no phone; only the first phone is used.
        if (SeenReactionsAdapter.getActivity(this.owner) != null && !SeenReactionsAdapter.getActivity(this.owner).isFinishing() && SeenReactionsAdapter.getContact(this.owner) != null) {
            if (SeenReactionsAdapter.getContact(this.owner).getListPhone().size() > 0) {
                SeenReactionsAdapter.sendEventVia(this.owner, SeenReactionsAdapter.getContact(this.owner).getListPhone().get(0),
                        SeenReactionsAdapter.getContact(this.owner).getRcsUserid(), SeenReactionsAdapter.getContact(this.owner).getWS(),
                        true);
            }
        }
    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }
}
