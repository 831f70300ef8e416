/*
 * Receives a Google Maps snapshot, writes it as a JPEG under the external storage path and opens a
 * share chooser for it through the owning MessageLocationFragment. When that path is empty, an
 * error dialog is shown instead and nothing is written.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.StorageUtils;

import com.valretia.zippie.utils.Utils;
import com.google.android.gms.maps.GoogleMap;

import io.miltec.vodi.R;

import java.io.File;

public class MapSnapshotSharer implements GoogleMap.SnapshotReadyCallback {
    public final MessageLocationFragment owner;

    public Bitmap bitmap;

    public MapSnapshotSharer(MessageLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // Kept in a public field as well as being saved below.
        bitmap = snapshot;
        try {
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog.newInstance(owner.getActivity().getResources().getString(R.string.common_error_title), owner.getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(owner.mBaseActivity);
            } else {
                String filePath =
                        StorageUtils.getExternalStoragePath() + "/Vodi/.message/map/";
                // Naming by millisecond time gives each snapshot its own file, for example
                // 123456789.jpg.
                String fileName = System.currentTimeMillis()
                        + ".jpg";
                // The directory is created before the save, so saveJpeg can write into it.
                FileUtils.createDirectory(new File(filePath));
                BitmapHelper.getInstance();
                filePath += fileName;
                if (!TextUtils.isEmpty(filePath)) {
                    // The URI is taken before the file exists; when it is null, nothing is saved
                    // and no chooser opens.
                    Uri uri = Utils.getFileUri(filePath);
                    if (uri != null) {
                        BitmapHelper.saveJpeg(bitmap, filePath);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        owner.startActivity(Intent.createChooser(shareIntent, owner.getString(R.string.common_send_email_str)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in path lookup, saving or starting the chooser is only printed.
            e.printStackTrace();
        }
    }
}
