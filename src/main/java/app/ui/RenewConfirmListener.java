/*
 * Alert listener that switches the unlimited account screen into renew mode when the user
 * confirms. It first stops with a no-connection warning when no products are loaded and there is
 * no network. Otherwise it flags the host activity as renewing and records whether the account has
 * expired. It then selects the my-plan button over the friend-plan one, hides the friend header,
 * applies setMyPlan and refreshes the product list. Tapping outside the dialog does nothing.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class RenewConfirmListener implements CustomAlertDialog.AlertListener {
    public final UnlimitedAccountInfoFragment owner;

    /**
     * Fixed at construction and passed to setMyPlan when the user confirms.
     */
    public final boolean renewOnConfirm;

    public RenewConfirmListener(UnlimitedAccountInfoFragment unlimitedAccountInfoFragment, boolean renewOnConfirm) {
        owner = unlimitedAccountInfoFragment;
        this.renewOnConfirm = renewOnConfirm;
    }

    @Override
    public void onClickYes() {
                // The warning appears only when both conditions hold. If products are already
                // loaded, the flow continues even without a network.
                if ((UnlimitedAccountInfoFragment.getUnlimitedProducts(owner) == null || UnlimitedAccountInfoFragment.getUnlimitedProducts(owner).size() == 0) && !Utils.isNetworkAvailable(owner.mBaseActivity)) {
                    Utils.showNoConnectionWarning(owner.mBaseActivity);
                    return;
                }
                // Expired is set only when the account status exactly equals the expired status
                // string. A null account, an empty status or any other status sets it to false.
                if (UnlimitedAccountInfoFragment.getAccountInfo(owner) != null && !TextUtils.isEmpty(UnlimitedAccountInfoFragment.getAccountInfo(owner).getStatus())
                        && UnlimitedAccountInfoFragment.getAccountInfo(owner).getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                    UnlimitedAccountInfoFragment.getVodiOutActivity(owner).setExpiredProduct(true);
                } else {
                    UnlimitedAccountInfoFragment.getVodiOutActivity(owner).setExpiredProduct(false);
                }
                UnlimitedAccountInfoFragment.getVodiOutActivity(owner).setRenewAndActive(true);
                UnlimitedAccountInfoFragment.getMyPlanButton(owner).setSelected(true);
                UnlimitedAccountInfoFragment.getMyPlanButton(owner).setTextColor(ContextCompat.getColor(owner.mBaseActivity, R.color.common_text_white_col));
                UnlimitedAccountInfoFragment.getFriendPlanButton(owner).setSelected(false);
                UnlimitedAccountInfoFragment.getFriendPlanButton(owner).setTextColor(ContextCompat.getColor(owner.mBaseActivity, R.color.common_green_color_col));
                UnlimitedAccountInfoFragment.getFriendHeader(owner).setVisibility(View.GONE);
                UnlimitedAccountInfoFragment.setMyPlan(owner, renewOnConfirm);
                UnlimitedAccountInfoFragment.refreshProductList(owner, true);
    }

    @Override
    public void onTapOutSide() {
    }
}
