/*
 * Hands a photo path to the callback's preview fragment to update its horizontal image filter. The
 * call is skipped when the path is null or empty.
 */
package app.ui;

import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import android.text.TextUtils;

public class ContestantRunnable implements Runnable {
    public final MessagePreviewPhotoViewerListener callback;
    public final String originalPath;

    public ContestantRunnable(MessagePreviewPhotoViewerListener callback, String originalPath) {
        this.callback = callback;
        this.originalPath = originalPath;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.originalPath)){
            MessagePhotosPreviewFragmentV2 fragment = this.callback.fragment;
            fragment.updateHorizontalImageFilter(this.originalPath);
        }
    }
}
