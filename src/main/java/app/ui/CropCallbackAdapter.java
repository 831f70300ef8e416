/*
 * Receives the uCrop bitmap result for an ImageCropFragment. It closes the fragment's loading
 * dialog, then passes the outcome to the fragment's result callback: the cropped file's path on
 * success, or the throwable on failure.
 */
package app.ui;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;

public class CropCallbackAdapter
  implements BitmapCropCallback
{
  public final ImageCropFragment fragment;
  
  public CropCallbackAdapter(ImageCropFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight)
  {
    // Both outcomes close the dialog before the callback runs, so the dialog is already gone even
    // if the callback throws.
    this.fragment.dismissLoadingDialogNotCancel();
    // Only the path part of the Uri is passed on. For a file Uri, that is its filesystem path.
    ImageCropFragment.getResultCallback(this.fragment).onCropSuccess(resultUri.getPath());
  }
  
  @Override
  public void onCropFailure(@NonNull Throwable throwable)
  {
    this.fragment.dismissLoadingDialogNotCancel();
    ImageCropFragment.getResultCallback(this.fragment).onCropFailed(throwable);
  }
}
