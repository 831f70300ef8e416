/*
 * Reports a crop result URI string on success, or the throwable on failure.
 */
package app.ui.callback;

public interface CropResultListener {
    void onCropSuccess(String resultUri);

    void onCropFailed(Throwable e);
}
