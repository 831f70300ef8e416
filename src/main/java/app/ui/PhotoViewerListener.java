/*
 * Relays photo viewer events to VideoDetailFragment. A page change updates the current index and
 * rebinds the message info and save control, a tap toggles the controls, and a finished load
 * refreshes the current message from the media store.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.views.PhotoViewer;

public class PhotoViewerListener implements PhotoViewer.PhotoViewerDelegate {

    public final VideoDetailFragment fragment;

    public PhotoViewerListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoIndexChange(int index) {
        // The index is stored first because both helper calls read the message at currentIndex.
        fragment.currentIndex = index;
        VideoDetailFragment.bindMessageInfoFrom(fragment, VideoDetailFragment.getMessages(fragment).get(fragment.currentIndex));
        VideoDetailFragment.refreshSaveVisibility(fragment, VideoDetailFragment.getMessages(fragment).get(fragment.currentIndex));
    }

    @Override
    public void onPhotoTap(int index) {
        VideoDetailFragment.setControlsVisibleFrom(fragment, !VideoDetailFragment.isControlsVisible(fragment), true);
    }

    @Override
    public void onPhotoLoadSuccess(String mediaId) {
        // Loads for any message other than the one shown, matched by seqSend, are ignored; a match
        // replaces the list entry with the stored copy.
        if (VideoDetailFragment.getMessages(fragment).get(fragment.currentIndex).getMessageContentBodyObject().getSeqSend().equals(mediaId)) {
            MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(mediaId);
            VideoDetailFragment.getMessages(fragment).set(fragment.currentIndex, messageObject);
            VideoDetailFragment.refreshSaveVisibility(fragment, messageObject);
        }
    }

}
