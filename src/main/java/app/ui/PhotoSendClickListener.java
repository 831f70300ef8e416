/*
 * Send-button handler for an AllPhotosFragment. In select-all or album-edit mode it logs an
 * analytics event and then either pops back to the message screen or returns the selection as an
 * activity result. In any other mode, MORE flow hands the selection to an open preview and
 * broadcasts it; the other flows open a new preview fragment.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.notify.NotificationCenter;
import app.util.FragmentUtils;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.utils.MixPanelUtil;

import org.json.JSONObject;

public class PhotoSendClickListener implements View.OnClickListener {
    public final AllPhotosFragment owner;

    public PhotoSendClickListener(AllPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (AllPhotosFragment.isSelectAllPhotos(owner) || AllPhotosFragment.isAlbumEditMode(owner)) {
            // Disabling the button first stops further taps from running this path again.
            view.setEnabled(false);
            try {
                final JSONObject quickSendObject = new JSONObject();
                // The photo count goes in as a string, and the video and voice counts use the
                // Undefined key. A JSON or sending error skips only the analytics, not the rest of
                // the click.
                quickSendObject.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(), AllPhotosFragment.getSelectedPhotos(owner).size() + "");
                quickSendObject.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                quickSendObject.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                MixPanelUtil.sendEvent(owner.getActivity(), quickSendObject, MixPanelUtil.EventName.PhotoVideoVoiceMessageSending.getKey(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Inside MessageActivity the stack pops to the nearest MessageDetailFragment. Any
            // other host gets the selection under CURRENT_PHOTO_KEY with RESULT_OK and is
            // finished. With a null host nothing happens after the analytics.
            if (owner.mBaseActivity != null && owner.mBaseActivity instanceof MessageActivity) {
                owner.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());

            } else if (owner.mBaseActivity != null) {
                final Intent backIntent = new Intent();
                backIntent.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", AllPhotosFragment.getSelectedPhotos(owner));
                owner.mBaseActivity.setResult(Activity.RESULT_OK, backIntent);
                owner.mBaseActivity.finish();
            }

        } else {
            if (AllPhotosFragment.getPhotoFlowMode(owner) == AddPhotoFlowMode.MORE) {

                // Two fragments are popped before the lookup. A preview fragment found by its
                // class-name tag gets the selection, and EVENT_ID_5 carries the same list to
                // observers.
                AllPhotosFragment.popFragmentsCount(owner, 2);
                final Fragment photoPreviewFragment = FragmentUtils.getFragmentManager((Activity) owner.mBaseActivity).findFragmentByTag(MessagePhotosPreviewFragmentV2.class.getName());
                if (photoPreviewFragment != null && photoPreviewFragment instanceof MessagePhotosPreviewFragmentV2) {
                    ((MessagePhotosPreviewFragmentV2) photoPreviewFragment).setCurrentChosenPhotos(AllPhotosFragment.getSelectedPhotos(owner));
                }

                NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_5, AllPhotosFragment.getSelectedPhotos(owner));
            } else {
                // The new preview gets the selection, flow mode, XMPP user id and quick flag, with
                // key_new_send_photo_session set to false.
                final Bundle argsPreview = new Bundle();
                argsPreview.putParcelableArrayList("key_select_photos_preview", AllPhotosFragment.getSelectedPhotos(owner));
                argsPreview.putSerializable("key_photo_mode", AllPhotosFragment.getPhotoFlowMode(owner));
                argsPreview.putString("key_xmpp_user_id", AllPhotosFragment.getXmppUserId(owner));
                argsPreview.putBoolean("key_new_send_photo_session", false);
                argsPreview.putBoolean("key_quick_mode", AllPhotosFragment.isQuickMode(owner));
                AllPhotosFragment.startFragmentWithArgsAlt(owner, MessagePhotosPreviewFragmentV2.class.getName(), argsPreview, true);
            }
        }
    }
}
