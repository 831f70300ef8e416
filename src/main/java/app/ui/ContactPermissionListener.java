/*
 * Permission callback for a KeypadFragment. Only the no-argument grant does any work: it passes
 * the fragment contact's first standard phone, its RCS user id and its getWS value to
 * KeypadFragment.startCallRequest, with false as the last argument.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class ContactPermissionListener implements PermissionCallback {
    public final KeypadFragment fragment;

    public ContactPermissionListener(KeypadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onRationalShow(String... permissions) {

    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }

    @Override
    public void onPermissionGranted() {
        // The call request is skipped when the fragment has no activity or the activity is
        // finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            KeypadFragment.startCallRequest(fragment, KeypadFragment.getContact(fragment).getListStandardPhone().get(0), KeypadFragment.getContact(fragment).getRcsUserid(), KeypadFragment.getContact(fragment).getWS(), false);
        }
    }
}
