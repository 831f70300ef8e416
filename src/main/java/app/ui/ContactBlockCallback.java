package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.entities.ContactBlockListObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MessageUtil;

import app.ui.dialog.DeleteAvatarDialog;

import java.util.ArrayList;

public class ContactBlockCallback implements DeleteAvatarDialog.ConfirmListener {
  public final ContactBlockListener owner;
  public final ContactBlockListObject contactBlockList;
  public final DeleteAvatarDialog dialog;

  public ContactBlockCallback(
      ContactBlockListener owner,
      ContactBlockListObject contactBlockList,
      DeleteAvatarDialog dialog) {
    this.owner = owner;
    this.contactBlockList = contactBlockList;
    this.dialog = dialog;
  }

  // popup listener
  @Override
  public void onConfirm(boolean isConfirm) {
    // On confirm with a list entry, the dialog closes.
    if (isConfirm && contactBlockList != null) {
      dialog.hideFromActivity(owner.fragment.mBaseActivity);
      // A request goes out only when the account is currently RCS-blocked, with its id sent as the
      // single phone, under a non-cancellable loading dialog. The request is stored in the
      // fragment's map, keyed by its id.
      if (MessageUtil.isBlockCheckByAcctID(contactBlockList.getAcctId())) {
        owner.fragment.showLoadingDialogNotCancel();
        ArrayList<String> phones = new ArrayList<>();
        phones.add(contactBlockList.getAcctId());

        AppRequest request = SdkRegistry.getInstance().getSettings().requestUnblockRcsUserIds(phones);
        BlockListFragment.getPendingRequests(owner.fragment).put(request.id, request);
      }
    } else {
      // On cancel, or with no list entry, the dialog just closes.
      dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }
  }
}
