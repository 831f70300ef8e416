/*
 * Handles the answer to the delete confirmation on the video detail screen. On confirm, it asks
 * the media SDK to delete the message at the fragment's currentIndex, identified by its send
 * sequence value in a one-item list. The dialog is hidden whether or not the user confirmed.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import java.util.ArrayList;

public class SendConfirmListener implements DeleteAvatarDialog.ConfirmListener {
    public final VideoDetailFragment fragment;

    public SendConfirmListener(VideoDetailFragment videoDetailFragment) {
        this.fragment = videoDetailFragment;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(VideoDetailFragment.getMessages(this.fragment).get(this.fragment.currentIndex).getMessageContentBodyObject().getSeqSend());
            SdkRegistry.getInstance().getMedia().requestDeleteMultiMessages(arrayList);
        }
        VideoDetailFragment.getDeleteDialog(this.fragment).hideFromActivity(this.fragment.mBaseActivity);
    }
}
