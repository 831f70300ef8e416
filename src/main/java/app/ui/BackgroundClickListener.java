/*
 * Applies the background picked in an ApplyBackgroundFragment when the view is clicked. It reads
 * the background at the fragment's current position, and only if it has an image URL does it build
 * a MessageSettingObject from that URL and the partner's local id, post the chosen background on
 * EVENT_ID_14, send the setting to the media SDK, and pop back to the nearest
 * MessageDetailFragment.
 */
package app.ui;

import android.view.View;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.util.ContactHelper;

import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.SettingBackgroundObject;

public class BackgroundClickListener implements View.OnClickListener{

    public final ApplyBackgroundFragment settingsFragment;

    public BackgroundClickListener(ApplyBackgroundFragment applyBackgroundFragment) {
        settingsFragment = applyBackgroundFragment;
    }

    @Override
    public void onClick(View v) {
        SettingBackgroundObject settingBackgroundObject = ApplyBackgroundFragment.getBackgroundList(settingsFragment).get(ApplyBackgroundFragment.getCurrentPosition(settingsFragment));
        // A background without an image URL ends the click here, so nothing is posted, sent or
        // popped.
        if (settingBackgroundObject.getImageUrl() == null)
            return;

        MessageSettingObject messageSettingObject = new MessageSettingObject();
        messageSettingObject.setBackgroundUrl(ApplyBackgroundFragment.getBackgroundList(settingsFragment).get(ApplyBackgroundFragment.getCurrentPosition(settingsFragment)).getImageUrl());
        messageSettingObject
                .setConversationId(ContactHelper
                        .getLocalPart(ApplyBackgroundFragment.getPartnerId(settingsFragment)));
        NotificationCenter.getInstance().postNotification(
                NotificationCenter.EVENT_ID_14,
                ApplyBackgroundFragment.getBackgroundList(settingsFragment).get(ApplyBackgroundFragment.getCurrentPosition(settingsFragment)));

        SdkRegistry.getInstance().getMedia()
                .requestReplaceMessageSetting(messageSettingObject);
        // Navigation comes last, after the event is posted and the replace request is handed to
        // the SDK.
        settingsFragment.mBaseActivity.onPopToNearestFragment(MessageDetailFragment.class.getName());
    }
}
