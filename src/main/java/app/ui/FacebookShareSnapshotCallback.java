/*
 * Shares a map snapshot from the location fragment as a photo through Facebook when the Facebook
 * app package is enabled, and otherwise opens that app's store page.
 */
package app.ui;

import app.api.FacebookHelper;

import android.graphics.Bitmap;

import com.valretia.zippie.utils.Utils;
import com.google.android.gms.maps.GoogleMap;

public class FacebookShareSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    public final MessageLocationFragment fragment;

    public FacebookShareSnapshotCallback(MessageLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // A null snapshot leaves nothing to share, so there is no login and no store page.
        if (bitmap == null) {
            return;
        }
        if (Utils.isPackageEnabled(fragment.getActivity(), "com.facebook.katana")) {
            // Order matters here: the fragment is set as the helper's listener, login starts, then
            // the photo is shared with the fragment's share dialog.
            FacebookHelper.getInstance().setListener(fragment);
            FacebookHelper.getInstance().loginWithFacebook(fragment.getActivity());
            FacebookHelper.getInstance().sharePhoto(MessageLocationFragment.getShareDialog(fragment), bitmap);
            return;
        }
        Utils.openAppInStore(fragment.getActivity(), "com.facebook.katana");
    }
}
