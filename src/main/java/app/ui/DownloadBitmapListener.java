/*
 * Turns a finished download into the left-hand icon of a text view. When the download manager
 * reports completion, the file at the destination path is decoded at the fragment's icon width and
 * height. It is shown only if the fragment is still attached. Progress is ignored, and a failure
 * is only logged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import app.download.fetch.DownloadListener;
import app.util.BitmapHelper;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;

public class DownloadBitmapListener implements DownloadListener {
  /**
   * Supplies the target icon size and the resources for the drawable, and its attached state
   * decides whether the icon is applied.
   */
  public final GiveAwaysTabFragment fragment;
  public final VodiTextView view;

  public DownloadBitmapListener(GiveAwaysTabFragment fragment, VodiTextView view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int percent) {

  }

  @Override
  public void onDownloadComplete(DownloadRequest request) {
    // Logs the source URL and the local destination for every completed request.
    ZippiLog.v("::onDownloadComplete::" + request.getUrl() + "---->" + request.getDestinationUri());
    // A completed request with no local path has nothing to decode, so the view is left as it was.
    if (!TextUtils.isEmpty(request.getDestinationUri().getPath())) {
      BitmapHelper helper = BitmapHelper.getInstance();
      // Decodes the file scaled toward the fragment's icon dimensions.
      Bitmap bitmap =
          helper.loadScaledFile(request.getDestinationUri().getPath(), fragment.iconWidth,
              fragment.iconHeight);
      // The drawable is only built while the fragment is attached; otherwise the decoded
      // bitmap is dropped.
      if (fragment.isAdded()) {
        BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
        // Places the image in the left slot at its intrinsic size and clears the other three
        // slots.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      }
    }
  }

  @Override
  public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {

    // On failure the view keeps whatever icon it already had.
    ZippiLog.v("::onDownloadFailed::" + request.getUrl() + "---->" + request.getDestinationUri());
  }
}
