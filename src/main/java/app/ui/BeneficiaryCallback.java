/*
 * Handles row actions from the recent-remittents list for a RecentBeneficiariesFragment, using the
 * fragment's static accessors to read and write its selected beneficiary, selection list, request
 * map and activity. A tap toggles a row in or out of the multi-select list, and the activity's
 * delete view stays enabled only while something is selected. A long press adds the row to the
 * list and shows the delete view. The onItemDeleted callback selects the beneficiary, resets the
 * activity's transfer state and asks for the user's money-transfer profile, tracking that request
 * in the fragment's request map.
 */
package app.ui;

import app.api.SdkRegistry;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import app.ui.adapter.RecentRemittentsAdapter;

public class BeneficiaryCallback implements RecentRemittentsAdapter.RemittentActionListener {

    public final RecentBeneficiariesFragment host;

    public BeneficiaryCallback(RecentBeneficiariesFragment host) {
        this.host = host;
    }

    @Override
    public void onItemDeleted(final MoneyTransferBeneficiarySummaryObject beneficiaryObj) {
        //fetch beneficiary details
        RecentBeneficiariesFragment.setSelectedBeneficiaryFor(host, beneficiaryObj);
        // Starts a fresh transfer, with an empty transfer object and no outside product type,
        // before the profile is fetched.
        RecentBeneficiariesFragment.getActivityFrom(host).setMoneyTransferObject(new MoneyTransferObject());
        RecentBeneficiariesFragment.getActivityFrom(host).setProductOutSideType(ProductOutSideType.NONE);

        // Nothing is sent unless the host reports a selected beneficiary after the set call above.
        if (RecentBeneficiariesFragment.getSelectedBeneficiaryFrom(host) != null) {
            // When offline, the loading dialog is dismissed and a warning is shown instead of
            // sending the request.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                //clear money transfer user profile info response object
                RecentBeneficiariesFragment.getActivityFrom(host).setMoneyTransferUserProfileInfoResponse(null);
                host.showLoadingDialog();
                // The request is made for the saved account id; a null result means nothing is
                // tracked.
                AppRequest request = SdkRegistry.getInstance().getChat().getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());

                if (request != null) {
                    RecentBeneficiariesFragment.getRequestMapFrom(host).put(request.id, request);
                }
            } else {
                host.dismissLoadingDialog();
                Utils.showNoConnectionWarning(host.mBaseActivity);
            }
        }
    }

    @Override
    public boolean onItemLongClicked(View RowLayout, MoneyTransferBeneficiarySummaryObject beneficiaryObj) {
        //delete beneficiary
        RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(host).add(beneficiaryObj);
        RecentBeneficiariesFragment.getActivityFrom(host).showDeleteView(true);
        RecentBeneficiariesFragment.getActivityFrom(host).setEnabledDeleteView(true);
        return false;
    }

    @Override
    public void onItemClicked(View RowLayout, MoneyTransferBeneficiarySummaryObject beneficiaryObj) {
        // Flips the selected state of the row's delete marker, then uses the new state either to
        // highlight and add the beneficiary, or to clear the background and remove it.
        RowLayout.findViewById(R.id.delete_remittant_id).setSelected(!RowLayout.findViewById(R.id.delete_remittant_id).isSelected());
        if (RowLayout.findViewById(R.id.delete_remittant_id).isSelected()) {
            RowLayout.setBackgroundColor(ContextCompat.getColor(host.getActivity(), R.color.contact_detail_background_item_click_col));
            RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(host).add(beneficiaryObj);
        } else {
            RowLayout.setBackgroundColor(ContextCompat.getColor(host.getActivity(), R.color.common_tranparent_col));
            RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(host).remove(beneficiaryObj);
        }
        // Delete stays enabled while at least one row is selected: with two rows selected,
        // deselecting one leaves size 1 and it stays enabled; deselecting the other leaves 0 and
        // disables it.
        if (RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(host) != null && RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(host).size() > 0) {
            RecentBeneficiariesFragment.getActivityFrom(host).setEnabledDeleteView(true);
        } else {
            RecentBeneficiariesFragment.getActivityFrom(host).setEnabledDeleteView(false);
        }
    }
}
