/*
 * Handles the result of the group-rename input dialog. The dialog is hidden whether the input is
 * valid or not. A rename goes ahead only when the trimmed value counts as changed and the network
 * is available. In that case an open MessageDetailFragment is marked as refreshing, a refresh
 * event is posted, the new name is sent through the contacts SDK, and the header text is updated.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.dialog.InputDialog;
import app.util.FragmentUtils;

import android.app.Activity;
import android.app.Fragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;

public class SubmitTextListener implements InputDialog.InputListener {
    public final AddFriendFragment inputFragment;
    public final InputDialog loading;

    public SubmitTextListener(AddFriendFragment inputFragment, InputDialog loading) {
        this.inputFragment = inputFragment;
        this.loading = loading;
    }

    @Override
    public void onConfirm(boolean valid, String value) {
        if (valid) {
            loading.hideFromActivity(inputFragment.mBaseActivity);
            if (AddFriendFragment.isGroupNameChanged(inputFragment, value.trim())) {
                // When offline, only a warning is shown and neither the name nor the header
                // changes.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(inputFragment.mBaseActivity);
                } else {
                    // The message-detail fragment is looked up by its class-name tag; its
                    // refreshing indicator is turned on only if that fragment is found.
                    Fragment fragment = FragmentUtils.getFragmentManager((Activity) inputFragment.mBaseActivity)
                            .findFragmentByTag(MessageDetailFragment.class.getName());
                    if (null != fragment && fragment instanceof MessageDetailFragment) {
                        MessageDetailFragment messageDetailFragment = (MessageDetailFragment) fragment;
                        messageDetailFragment.setRefreshing(true);
                    }
                    NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_REFRESH, new Object[0]);
                    // The trimmed value goes to changeGroupName as typed, while the header shows
                    // it after Utils.unescapeHtml.
                    SdkRegistry.getInstance().getContacts().changeGroupName(AddFriendFragment.getPartnerId(inputFragment), value.trim(), false, "");
                    String groupName = Utils.unescapeHtml(value.trim());
                    AddFriendFragment.getGroupNameHeader(inputFragment).setText(groupName);
                }
            }
        } else {
            loading.hideFromActivity(inputFragment.mBaseActivity);
        }
    }

    @Override
    public void onTapOutSide() {
        Utils.hideSoftKeyboard(inputFragment.mBaseActivity);
    }
}
