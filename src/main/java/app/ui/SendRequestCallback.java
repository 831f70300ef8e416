/*
 * Acts on the answer from a confirmation dialog on the add-friend screen. On confirm, and only
 * when a contact is present, it hides the dialog, shows loading and sends a block or unblock
 * request for the partner id. Any other answer only hides the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MessageUtil;

import java.util.ArrayList;

public class SendRequestCallback implements DeleteAvatarDialog.ConfirmListener {
    public final AddFriendFragment fragment;
    public final DeleteAvatarDialog dialog;

    public SendRequestCallback(AddFriendFragment addFriendFragment, DeleteAvatarDialog confirmDialog) {
        fragment = addFriendFragment;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm(boolean isOk) {
        if (isOk && AddFriendFragment.getContact(fragment) != null) {
            dialog.hideFromActivity(fragment.mBaseActivity);
            fragment.showLoadingDialog();
            // A partner id that is not yet blocked gets a block request, and one that is already
            // blocked gets an unblock request. Each kind of request goes into its own request map,
            // keyed by the request id.
            if (!MessageUtil.isBlockCheckByRcsUserID(AddFriendFragment.getPartnerId(fragment))) {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(AddFriendFragment.getPartnerId(fragment));
                AppRequest request = SdkRegistry.getInstance().getSettings().requestBlockRcsUserIds(ids);
                AddFriendFragment.getRequestMap4(fragment).put(request.id, request);
            } else {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(AddFriendFragment.getPartnerId(fragment));
                AppRequest request = SdkRegistry.getInstance().getSettings().requestUnblockRcsUserIds(ids);
                AddFriendFragment.getRequestMap5(fragment).put(request.id, request);
            }
        } else {
            // A cancel, or a confirm with no contact, hides the dialog and sends nothing.
            dialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
