/*
 * Keeps the doodle detail screen in step with the photo viewer. A page change moves the current
 * index and refreshes the sent time and media state. A finished load refreshes and replaces the
 * current message, and a tap toggles the controls.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.views.PhotoViewer;

public class DoodlePhotoViewerListener implements PhotoViewer.PhotoViewerDelegate {

    public final DoodleDetailFragment fragment;

    public DoodlePhotoViewerListener(DoodleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoIndexChange(int index) {
        // Stored first because both lookups below read the index back.
        DoodleDetailFragment.setCurrentIndex(fragment, index);
        DoodleDetailFragment.updateSentTimeOf(fragment, DoodleDetailFragment.getImagesArrayMedia(fragment)
                .get(DoodleDetailFragment.getCurrentIndex(fragment)));
        DoodleDetailFragment.refreshMediaStateOf(fragment, DoodleDetailFragment.getImagesArrayMedia(fragment)
                .get(DoodleDetailFragment.getCurrentIndex(fragment)));
    }

    @Override
    public void onPhotoLoadSuccess(String key) {
        // A load for a photo other than the current one, matched by its send sequence key, is
        // ignored.
        if (DoodleDetailFragment.getImagesArrayMedia(fragment).get(DoodleDetailFragment.getCurrentIndex(fragment))
                .getMessageContentBodyObject().getSeqSend().equals(key)) {
            DoodleDetailFragment.refreshMediaStateOf(fragment, DoodleDetailFragment.getImagesArrayMedia(fragment)
                    .get(DoodleDetailFragment.getCurrentIndex(fragment)));
            // The refresh above uses the old entry; only then is the slot replaced with the SDK's
            // current message for that key.
            MessageObject updatedMessage = SdkRegistry.getInstance().getMedia().getMessage(key);
            DoodleDetailFragment.getImagesArrayMedia(fragment).set(DoodleDetailFragment.getCurrentIndex(fragment),
                    updatedMessage);
        }
    }

    @Override
    public void onPhotoTap(int index) {
        DoodleDetailFragment.setControlsEnabled(fragment, !DoodleDetailFragment.isControlsEnabled(fragment), true);
    }

}
