/*
 * Call-permission callback for the keypad: the no-argument grant starts a call, and the other
 * three callbacks are empty.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class KeypadCallPermissionCallback implements PermissionCallback {

    public final KeypadFragment fragment;

    public KeypadCallPermissionCallback(KeypadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRationalShow(String... permissions) {

    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        // Builds the call from the fragment's phone-rate object, using its account phone, its RCS
        // user id and the WS value of its data-center info, with false as the last argument.
        KeypadFragment.startCallRequest(fragment, KeypadFragment.getPhoneRate(fragment).getAccountPhone(), KeypadFragment.getPhoneRate(fragment).getRCSUserId(), KeypadFragment.getPhoneRate(fragment).getDataCenterInfo().getWS(), false);
    }

    @Override
    public void onPermissionGranted(String... permissions) {

    }
}
