/*
 * Click handler that finishes photo picking on the all-photos screen, choosing between two exits
 * by the fragment's flow mode. In MORE mode it pops two fragments, hands the selection to a
 * preview fragment found by its class-name tag, and broadcasts the selection as EVENT_ID_5. In
 * every other mode it opens a new preview fragment and passes the selection and flow settings as
 * arguments.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;

import app.util.FragmentUtils;

public class PhotoFlowClickListener implements View.OnClickListener {
    public final AllPhotosFragment owner;

    public PhotoFlowClickListener(AllPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (AllPhotosFragment.getPhotoFlowMode(owner) == AddPhotoFlowMode.MORE) {
            // The preview fragment is looked up by its class name as the tag. If none is found,
            // the EVENT_ID_5 notification is the only delivery of the selection.
            AllPhotosFragment.popFragments(owner, 2);
            Fragment messagePhotosPreviewFragmentV2 = FragmentUtils.getFragmentManager((Activity) owner.mBaseActivity)
                    .findFragmentByTag(MessagePhotosPreviewFragmentV2.class.getName());
            if (messagePhotosPreviewFragmentV2 != null && messagePhotosPreviewFragmentV2 instanceof MessagePhotosPreviewFragmentV2) {
                ((MessagePhotosPreviewFragmentV2) messagePhotosPreviewFragmentV2).setCurrentChosenPhotos(AllPhotosFragment.getSelectedPhotos(owner));
            }
            NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_5, AllPhotosFragment.getSelectedPhotos(owner));
        } else {
            Bundle args = new Bundle();
            args.putParcelableArrayList("key_select_photos_preview", AllPhotosFragment.getSelectedPhotos(owner));
            args.putSerializable("key_photo_mode", AllPhotosFragment.getPhotoFlowMode(owner));
            args.putString("key_xmpp_user_id", AllPhotosFragment.getXmppUserId(owner));
            // The preview is marked as not a new send session. The album-edit key is added only in
            // album edit mode, with the key string itself as its value.
            args.putBoolean("key_new_send_photo_session", false);
            args.putBoolean("key_quick_mode", AllPhotosFragment.isQuickMode(owner));
            if (AllPhotosFragment.isAlbumEditMode(owner)) {
                args.putString("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON", "KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON");
            }
            AllPhotosFragment.startFragmentWithArgs(owner, MessagePhotosPreviewFragmentV2.class.getName(), args, true);
        }
    }
}
