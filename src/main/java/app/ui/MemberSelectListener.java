/*
 * Handles the answer to a block or unblock confirmation for one chat member. When the answer is
 * positive and the member has a contact object, it hides the dialog, shows loading and sends a
 * single-user block or unblock request through the settings SDK, chosen by isBlock. Each kind of
 * request is stored in its own request map on the fragment, keyed by id. In every other case it
 * only hides the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

public class MemberSelectListener implements DeleteAvatarDialog.ConfirmListener {

    public final AddFriendFragment fragment;
    public final MessageMemberObject member;
    public final DeleteAvatarDialog dialog;
    public final boolean isBlock;

    public MemberSelectListener(AddFriendFragment fragment, MessageMemberObject member, DeleteAvatarDialog dialog, boolean isBlock) {
        this.fragment = fragment;
        this.member = member;
        this.dialog = dialog;
        this.isBlock = isBlock;
    }

    @Override
    public void onConfirm(boolean proceedInsert) {
        if (proceedInsert && member.getContactObject() != null) {
            dialog.hideFromActivity(fragment.mBaseActivity);
            fragment.showLoadingDialog();
            AppRequest req;
            if (isBlock) {
                ArrayList<String> users = new ArrayList<String>();
                users.add(member.getMemberId());
                req = SdkRegistry.getInstance().getSettings().requestBlockRcsUserIds(users);
                // Block requests go into getRequestMap and unblock requests into getRequestMap2,
                // so the map holding an id tells which kind of request it was.
                AddFriendFragment.getRequestMap(fragment).put(req.id, req);
            } else {
                ArrayList<String> users = new ArrayList<String>();
                users.add(member.getMemberId());
                req = SdkRegistry.getInstance().getSettings().requestUnblockRcsUserIds(users);
                AddFriendFragment.getRequestMap2(fragment).put(req.id, req);
            }
        } else {
            dialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
