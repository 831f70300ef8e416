/*
 * Click handler that sends the photos chosen in a preview fragment. It disables the clicked view,
 * logs an analytics event with the photo count, and saves the filtered images. It then leaves the
 * screen in a way that depends on quick mode and on the host activity.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.utils.MixPanelUtil;

import org.json.JSONObject;

public class SendPhotosClickListener implements View.OnClickListener {
    public final MessagePhotosPreviewFragmentV2 fragment;

    public SendPhotosClickListener(MessagePhotosPreviewFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabled before any other work so a second tap cannot start the send path again.
        v.setEnabled(false);
        try {
            JSONObject props = new JSONObject();
            // The photo count is stored as a string; the video and voice counts get the Undefined
            // key because only photos are sent here.
            props.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(), fragment.mCurrentChosenPhotos.size() + "");
            props.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            props.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            MixPanelUtil.sendEvent(fragment.getActivity(),
                    props,
                    MixPanelUtil.EventName.PhotoVideoVoiceMessageSending.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.saveImageFilterTask();
        // Quick mode pops back to SelectContactFragment and posts EVENT_ID_6 with the photo list;
        // the event is posted even when there is no activity.
        if (fragment.isQuickMode) {
            BaseActivityWithApplication baseActivity = fragment.mBaseActivity;
            if (baseActivity != null) {
                baseActivity.handlePopToNearestFragment(SelectContactFragment.class.getName());
            }
            NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_6,
                    new Object[]{fragment.mCurrentChosenPhotos});

        } else {
            // Inside a MessageActivity the stack pops back to MessageDetailFragment. Any other
            // activity gets the photos as a RESULT_OK intent under "CURRENT_PHOTO_KEY" and is
            // finished. With no activity, nothing happens.
            if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof MessageActivity) {
                fragment.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());
            } else {
                if (fragment.mBaseActivity != null) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", fragment.mCurrentChosenPhotos);
                    fragment.mBaseActivity.setResult(Activity.RESULT_OK, intent);
                    fragment.mBaseActivity.finish();
                }
            }
        }
    }
}
