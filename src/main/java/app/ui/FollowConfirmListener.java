/*
 * Handles the answer to a follow confirmation on a WishListFragment: an accept shows loading and
 * sends a follow-wishlist request. Either answer then hides the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

public class FollowConfirmListener implements ConfirmDialog.ConfirmListener {

	private final WishListFragment owner;
	private final ConfirmDialog dialog;

	public FollowConfirmListener(final WishListFragment owner, final ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClickConfirmDialogListener(final boolean aAccept) {
		// With the activity gone it returns at once and the dialog stays showing.
		if (owner.mBaseActivity == null) {
			return;
		}
		if (aAccept) {
			owner.showLoadingDialog();
			// The last argument negates the current follow state, so a followed wishlist gets
			// unfollowed and the other way round; the id is stored so the reply can be matched.
			AppRequest lAppRequest = SdkRegistry.getInstance().getChat().createFollowWishlistRequest(SaveData.getInstance().getAccountId(), owner.getContact().getRcsUserid(), !owner.followBean.getIsFollowing());
			if (lAppRequest != null) {
				owner.mRequestHashMap.put(lAppRequest.id, lAppRequest);
			}
		}
		dialog.hideFromActivity(owner.mBaseActivity);
	}
}
