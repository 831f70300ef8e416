/*
 * Reacts to a permission result for an UnlimitedAccountInfoFragment. Only the no-argument
 * onPermissionGranted does work. It sends a rates request for the single stored string through the
 * SDK settings, records the request in the fragment's map under its id so the reply can be
 * matched, and shows a loading dialog.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.api.SdkRegistry;

import com.valretia.zippie.sdk.AppRequest;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import java.util.ArrayList;

public class PermissionRequestAdapter extends PermissionResultAdapter {
    public final UnlimitedAccountInfoFragment fragment;
    public final String permission;

    public PermissionRequestAdapter(UnlimitedAccountInfoFragment fragment, String permission) {
        this.fragment = fragment;
        this.permission = permission;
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

        // Returns before building any request when the fragment is detached or its activity is
        // finishing, so nothing is tracked and no dialog appears.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(permission);
        AppRequest req = SdkRegistry.getInstance().getSettings().getRatesFromPhones(list);
        UnlimitedAccountInfoFragment.getRequestMap(fragment).put(req.id, req);
        fragment.showLoadingDialog();
    }
}
