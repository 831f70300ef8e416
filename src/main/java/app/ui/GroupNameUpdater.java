/*
 * Fills the group-name view of an AddFriendFragment when run. It uses the message group's own name
 * if that is non-empty, then the partner's display name from the SDK settings, and finally a
 * header string resource. Each name passes through Utils.normalizeText before it is shown.
 */
package app.ui;

import app.api.SdkRegistry;

import android.text.TextUtils;

import com.valretia.zippie.utils.Utils;

import app.util.ContactHelper;

import io.miltec.vodi.R;

public class GroupNameUpdater implements Runnable {

    public final AddFriendFragment fragment;

    public GroupNameUpdater(AddFriendFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void run() {
        if (AddFriendFragment.getMessageGroup(fragment) != null && !TextUtils.isEmpty(AddFriendFragment.getMessageGroup(fragment).getMessageGroupName())) {
            String groupTitle = Utils.normalizeText(AddFriendFragment.getMessageGroup(fragment).getMessageGroupName());
            AddFriendFragment.getGroupNameView(fragment).setText(groupTitle);
        } else {
            String displayName = SdkRegistry.getInstance().getSettings().getDisplayName(AddFriendFragment.getPartnerId(fragment), true);
            String groupTitle = Utils.normalizeText(displayName);

            // The display name can normalize to an empty string, so the header resource is the
            // last fallback.
            if (!TextUtils.isEmpty(groupTitle)) {
                AddFriendFragment.getGroupNameView(fragment).setText(groupTitle);
            } else {
                AddFriendFragment.getGroupNameView(fragment).setText(fragment.getResources().getString(R.string.message_detail_setting_group_name_header_str));
            }
        }
    }
}
