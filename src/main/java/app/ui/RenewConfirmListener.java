package app.ui;

import app.client.android.ui.PermissionFragment3;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

/**
 * Confirm handler for renewing a plan. renewOnConfirm is passed unchanged to setMyPlan.
 */
public class RenewConfirmListener implements CustomAlertDialog.AlertListener {
    public final PermissionFragment3 owner;

    public final boolean renewOnConfirm;

    public RenewConfirmListener(PermissionFragment3 unlimitedAccountInfoFragment, boolean renewOnConfirm) {
        owner = unlimitedAccountInfoFragment;
        this.renewOnConfirm = renewOnConfirm;
    }

    @Override
    public void onClickYes() {
                // Blocks only when no products are loaded and there is no network. With products
                // already loaded, it proceeds offline.
                if ((PermissionFragment3.getUnlimitedProducts(owner) == null || PermissionFragment3.getUnlimitedProducts(owner).size() == 0) && !Utils.isNetworkAvailable(owner.mBaseActivity)) {
                    Utils.showNoConnectionWarning(owner.mBaseActivity);
                    return;
                }
                // Only a status equal to STATUS_EXPIRED's value marks the product expired. A null
                // account or empty status counts as not expired.
                if (PermissionFragment3.getAccountInfo(owner) != null && !TextUtils.isEmpty(PermissionFragment3.getAccountInfo(owner).getStatus())
                        && PermissionFragment3.getAccountInfo(owner).getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                    PermissionFragment3.getVodiOutActivity(owner).setExpiredProduct(true);
                } else {
                    PermissionFragment3.getVodiOutActivity(owner).setExpiredProduct(false);
                }
                // My-plan is selected and friend-plan deselected, with the friend header hidden,
                // before the product list is refreshed.
                PermissionFragment3.getVodiOutActivity(owner).setRenewAndActive(true);
                PermissionFragment3.getMyPlanButton(owner).setSelected(true);
                PermissionFragment3.getMyPlanButton(owner).setTextColor(ContextCompat.getColor(owner.mBaseActivity, R.color.common_text_white_col));
                PermissionFragment3.getFriendPlanButton(owner).setSelected(false);
                PermissionFragment3.getFriendPlanButton(owner).setTextColor(ContextCompat.getColor(owner.mBaseActivity, R.color.common_green_color_col));
                PermissionFragment3.getFriendHeader(owner).setVisibility(View.GONE);
                PermissionFragment3.setMyPlan(owner, renewOnConfirm);
                PermissionFragment3.refreshProductList(owner, true);
    }

    @Override
    public void onTapOutSide() {
    }
}
