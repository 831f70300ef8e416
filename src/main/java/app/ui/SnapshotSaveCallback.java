/*
 * Saves a map snapshot to external storage as a JPEG and adds it to the device gallery. Success,
 * or a missing external storage path, is reported in an alert dialog on the location fragment's
 * activity.
 */
package app.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valretia.zippie.utils.Utils;
import com.google.android.gms.maps.GoogleMap;

import io.miltec.vodi.R;

import java.io.File;

import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.StorageUtils;

public class SnapshotSaveCallback implements GoogleMap.SnapshotReadyCallback {
    public Bitmap snapshot;
    public final MessageLocationFragment fragment;

    public SnapshotSaveCallback(MessageLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // The bitmap is kept in a public field, so it stays reachable after the callback returns.
        snapshot = bitmap;
        try {
            if (!TextUtils
                    .isEmpty(StorageUtils.getExternalStoragePath())) {
                String storagePath = StorageUtils.getExternalStoragePath();
                // Images go to a fixed subfolder of the external storage path and are named by the
                // current time in milliseconds, so snapshots taken in different milliseconds get
                // distinct files.
                String superPath = storagePath + "/Vodi/Vodi Images/";
                String fileName = System.currentTimeMillis() + ".jpg";
                // The folder is created before writing so the JPEG has a directory to land in.
                FileUtils.createDirectory(new File(superPath));
                boolean result = BitmapHelper.saveJpeg(snapshot,
                        superPath + fileName);
                // A failed save shows nothing to the user; any exception in the whole block is
                // printed and swallowed.
                if (result) {
                    Utils.addImageToGallery(fragment.getActivity().getContentResolver(),
                            "jpeg", new File(superPath + fileName));
                    CustomAlertDialog.newInstance(
                                    fragment.getString(R.string.message_share_gallery_str),
                                    fragment.getString(R.string.common_save_photo_success_str))
                            .showFromActivity(fragment.mBaseActivity);
                }
            } else {
                // An empty storage path skips saving and shows the external-storage error instead.
                CustomAlertDialog.newInstance(
                                fragment.getActivity()
                                        .getResources()
                                        .getString(R.string.common_error_title),
                                fragment.getActivity()
                                        .getResources()
                                        .getString(
                                                R.string.common_error_external_storage))
                        .showFromActivity(fragment.mBaseActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
