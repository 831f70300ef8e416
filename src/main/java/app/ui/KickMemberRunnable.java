/*
 * Handles the reply to a group-kick request for an add-friend fragment. It first closes the
 * loading dialog. A finished kick marks the fragment to reload and, if the fragment is visible,
 * resumed and attached, refreshes the group settings at once. A kick in any other status shows a
 * failure alert, and other request types do nothing more.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.sdk.AppRequest;

import io.miltec.vodi.R;

public class KickMemberRunnable implements Runnable {
  public final AddFriendFragment owner;
  public final AppRequest request;

  public KickMemberRunnable(AddFriendFragment owner, AppRequest request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public void run() {
    owner.dismissLoadingDialogNotCancel();
    if (request != null) {
      if (request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_MUC_KICK_GROUP_CHAT) {
        if (request.status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
          AddFriendFragment.setReloadUI14(owner, true);
          if (owner.isVisible() && owner.isResumed() && owner.getActivity() != null) {
            AddFriendFragment.refreshGroupSettings(owner);
          }
        } else {
          CustomAlertDialog.newInstance(owner.getString(R.string.common_alert_str),
                  owner.getResources().getString(R.string.group_kick_member_fail_str))
                  .showFromActivity(owner.mBaseActivity);
        }
      }
    }
  }
}
